package com.tencent.qcloud.suixinbo.media.video.weight;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView that hands its Surface to a MediaPlayer and keeps the video's aspect ratio.
 * The surface exists between onSurfaceCreateSuccess and onSurfaceDestory.
 */
public class VideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public interface SurfaceListener {
        void onSurfaceCreateSuccess();

        void onSurfaceDestory();
    }

    private SurfaceListener surfaceListener;
    private Surface surface;

    private int scaleMode;
    private int videoWidth;
    private int videoHeight;

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSurfaceTextureListener(this);
    }

    public void setSurfaceListener(SurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }

    /**
     * Null while the view has no texture.
     */
    public Surface getSurface() {
        return surface;
    }

    /**
     * Scales the picture to the video's aspect ratio inside this view. Mode 1 fits the whole
     * video (bars where needed); any other mode fills the view and crops the overflow.
     */
    public void updateTextureViewSize(int mode, int videoWidth, int videoHeight) {
        this.scaleMode = mode;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        applyVideoScale();
    }

    private void applyVideoScale() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float scaleToWidth = (float) viewWidth / videoWidth;
        float scaleToHeight = (float) viewHeight / videoHeight;
        float scale = scaleMode == 1 ? Math.min(scaleToWidth, scaleToHeight) : Math.max(scaleToWidth, scaleToHeight);
        // The texture is stretched over the whole view by default; undo that and apply one scale.
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyVideoScale();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceCreateSuccess();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestory();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
