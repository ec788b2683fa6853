/*
 * Binds DrillEntity.ArticleArrangeMap entries into list rows showing a cover image, title,
 * difficulty, clock count, instrument and a fixed status label. Rows are recycled through a
 * ViewHolder stored as the view's tag. The adapter reads the caller's list directly, so changes to
 * that list appear after notifyDataSetChanged. Only entries of type 4 respond to a tap on the
 * cover, which opens the live detail screen.
 */
package com.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Config;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.entity.DrillEntity;
import com.entity.LiveItemBean;
import com.solralix.live.R;
import com.utils.LiveTool;

import java.util.List;

public class DrillAdapter extends BaseAdapter {

	private Context mContext;
	private List<DrillEntity.ArticleArrangeMap> mList;

	public DrillAdapter(Context context,List<DrillEntity.ArticleArrangeMap> list){
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public DrillEntity.ArticleArrangeMap getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates item_drill and caches its child views in a holder; a recycled row
		// reuses the cached holder and skips findViewById.
		if (convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_drill,null);
			holder.bgIV = (ImageView) convertView.findViewById(R.id.item_drill_bg_iv);
			holder.titleTV = (TextView) convertView.findViewById(R.id.item_drill_title_tv);
			holder.diffTV = (TextView) convertView.findViewById(R.id.item_drill_difficulty_tv);
			holder.numTV = (TextView) convertView.findViewById(R.id.item_drill_number_tv);
			holder.instrumentTV = (TextView) convertView.findViewById(R.id.item_drill_instrument_tv);
			holder.dakaTV = (TextView) convertView.findViewById(R.id.item_drill_dakai_tv);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final DrillEntity.ArticleArrangeMap articleArrangeMap = getItem(position);

		// The cover path is appended to Config.MY_HEAD_URL; Glide shows invite_bg while the image
		// loads and when loading fails.
		String url = Config.MY_HEAD_URL + articleArrangeMap.getCover();
		RequestManager req = Glide.with(mContext);
		req.load(url).placeholder(R.mipmap.invite_bg).error(R.mipmap.invite_bg).into(holder.bgIV);
		holder.titleTV.setText(articleArrangeMap.getTitle());
		// Shows blank when the difficulty is null, empty or the literal text "null"; for example,
		// a value of "null" displays "" instead of the word.
		holder.diffTV.setText(!TextUtils.isEmpty(articleArrangeMap.getDifficulty())
				&& !articleArrangeMap.getDifficulty().equals("null") ?
				articleArrangeMap.getDifficulty() : "");
		// The clock count is formatted into the drill_clock_number resource string.
		holder.numTV.setText(String.format(mContext.getResources().getString(R.string.drill_clock_number),articleArrangeMap.getArticleTotalClockNumber()));
		holder.instrumentTV.setText(!TextUtils.isEmpty(articleArrangeMap.getInstrument()) &&
				!articleArrangeMap.getInstrument().equals("null") ?
				articleArrangeMap.getInstrument() : "");


		holder.dakaTV.setText("已打卡");

		// The listener is set again on every bind, so a recycled row opens its current entry and
		// not an earlier one.
		holder.bgIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps on other types do nothing. For type 4, the article id and class list id are
				// passed as strings, together with "1" and LIVE_TYPE_FAKE.
				if (articleArrangeMap.getType() == 4) {
					LiveTool.openLiveDetial(mContext, "" + articleArrangeMap.getArticleId(), "1", "" + articleArrangeMap.getClassListId(), LiveItemBean.LIVE_TYPE_FAKE);
				}
			}
		});

		return convertView;
	}

	public class ViewHolder{
		public ImageView bgIV;
		public TextView titleTV;
		public TextView diffTV;
		public TextView numTV;
		public TextView instrumentTV;
		public TextView dakaTV;
	}
}
