/*
 * Shows a list of students in a RecyclerView with a single row type, one row per list element.
 * Each row shows a circle-cropped avatar loaded by Glide, the student's nickname and the family
 * name. The list is kept by reference, so the caller's changes appear after the adapter is
 * notified.
 */
package com.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.SolraLixApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.entity.mine.Student;
import com.solralix.live.R;
import com.tencent.qcloud.suixinbo.utils.GlideCircleTransform;
import com.utils.BitmapUtil;

import java.util.List;

public class MineStudentAdapter extends RecyclerView.Adapter<MineStudentAdapter.SViewHolder> {
    private Context mContext;
    private List<Student> mList;

    public MineStudentAdapter(Context context, List<Student> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public SViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not applied
        // as layout params here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_mine_student, null);
        return new SViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SViewHolder holder, int position) {
        if (holder != null) {
            Student student = mList.get(position);
            RequestManager req = Glide.with(mContext);
            // "" + a null head gives the string "null". The requested size is screenWidth / 4 on
            // both sides, for example 270 by 270 when the screen width is 1080.
            String hosterHeadUrl = BitmapUtil.getPicUrl("" + student.getUserHead(), SolraLixApplication.screenWidth / 4, SolraLixApplication.screenWidth / 4, "png");
            req.load(hosterHeadUrl).transform(new GlideCircleTransform(mContext)).into(holder.headIV);

            // These setText calls overwrite the previous row's values on each bind, so recycled
            // holders show the current student.
            holder.nameTV.setText(student.getUserNick());
            holder.descTV.setText(student.getFamilyName());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's views once, when a holder is created, so that binding does not repeat
     * findViewById.
     */
    class SViewHolder extends RecyclerView.ViewHolder {
        ImageView headIV;
        ImageView sigIV;
        TextView nameTV;
        TextView descTV;

        public SViewHolder(View itemView) {
            super(itemView);
            headIV = (ImageView) itemView.findViewById(R.id.mine_studenthead_iv);
            sigIV = (ImageView) itemView.findViewById(R.id.mine_studentsig_iv);
            nameTV = (TextView) itemView.findViewById(R.id.mine_studentname_tv);
            descTV = (TextView) itemView.findViewById(R.id.mine_studentdesc_tv);
        }
    }
}
