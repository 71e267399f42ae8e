/*
 * Renders timeline posts as rows with title, date, optional text and a media area chosen by the
 * post's kind. Kind 0 hides the media, 1 loads a photo, and 2 loads a YouTube thumbnail with a
 * play icon. The click handlers for sharing and for opening a video are replaced on every bind, so
 * they refer to the row's current position. The LayoutInflater is built once from the activity in
 * the constructor.
 */
package com.talbenex.delmarandattalla.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbenex.delmarandattalla.App;
import com.talbenex.delmarandattalla.R;
import com.talbenex.delmarandattalla.models.TimelineObject;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

public class TimelineListAdapter extends BaseAdapter {
	Activity context;
	private ArrayList<TimelineObject> listTimeline;
	private LayoutInflater inflater;

	public TimelineListAdapter(ArrayList<TimelineObject> listTimeline,
			Activity context) {
		super();
		this.listTimeline = listTimeline;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	private class ViewHolder {
		public TextView txtTitle, txtDate, txtText;
		public Button btnShareOnFace;
		public ImageView ivPostImage;
		public FrameLayout layout;
		public ImageView videoIcon;
		public ProgressBar bar;
	}

	@Override
	public int getCount() {
		return listTimeline.size();
	}

	@Override
	public Object getItem(int position) {
		return listTimeline.get(position);
	}

	@Override
	public long getItemId(int position) {
		return listTimeline.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.row_lv_time_line, parent,
					false);

			holder.txtTitle = (TextView) convertView
					.findViewById(R.id.timelineItem_txt_postTitle);
			holder.txtDate = (TextView) convertView
					.findViewById(R.id.timelineItem_txt_postDate);
			holder.txtText = (TextView) convertView
					.findViewById(R.id.timelineItem_txt_postText);
			holder.btnShareOnFace = (Button) convertView
					.findViewById(R.id.timelineItem_btn_sharePost);
			holder.ivPostImage = (ImageView) convertView
					.findViewById(R.id.item_iv_image);
			holder.videoIcon = (ImageView) convertView
					.findViewById(R.id.item_iv_videoIcon);
			holder.bar = (ProgressBar) convertView
					.findViewById(R.id.view_img_pbar);
			holder.layout = (FrameLayout) convertView
					.findViewById(R.id.time_vw);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// The shared link is StaticData.SHARE_LINK_TIMELINE with the post id appended; for post 42
		// the link ends in 42.
		holder.btnShareOnFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.share(context, "",
						(StaticData.SHARE_LINK_TIMELINE + (listTimeline
								.get(position).getId())));
			}
		});

		// Only video posts react to a tap on the media. The YouTube embed URL is opened with
		// ACTION_VIEW, so the system picks the app that handles it.
		holder.ivPostImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//video
				if (listTimeline.get(position).getKind() == 2) {
					String url = "http://www.youtube.com/embed/"
							+ Utils.extractYoutubeId(listTimeline.get(
									position).getVideo())
							+ "?autoplay=1&vq=small";
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					context.startActivity(intent);
				}

			}
		});

		holder.txtTitle.setText(listTimeline.get(position).getTitle());
		holder.txtDate.setText(listTimeline.get(position).getDate());
		setMedia(position, holder);
		// Visibility is set in both branches, so a recycled row that hid its text shows it again.
		if (listTimeline.get(position).getDesc().equals("")) {
			holder.txtText.setVisibility(View.GONE);
		} else {
			holder.txtText.setVisibility(View.VISIBLE);
			holder.txtText.setText(listTimeline.get(position).getDesc());
		}

		return convertView;
	}

	/**
	 * A kind other than 0, 1 or 2 changes nothing here, so the media area keeps whatever state the
	 * recycled row had.
	 */
	private void setMedia(int position, ViewHolder holder) {
		// photo
		if (listTimeline.get(position).getKind() == 1) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.videoIcon.setVisibility(View.GONE);
			App.loadImg(context, listTimeline.get(position).getImage(),
					holder.bar, holder.ivPostImage);
		}
		// video
		else if (listTimeline.get(position).getKind() == 2) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.videoIcon.setVisibility(View.VISIBLE);
			// The thumbnail URL is img.youtube.com/vi/ followed by the video's YouTube id and
			// StaticData.VIDEO_IMAGE_URL_END.
			String imageUrl = Utils.extractYoutubeId(listTimeline.get(position)
					.getVideo());
			imageUrl = "http://img.youtube.com/vi/" + imageUrl
					+ StaticData.VIDEO_IMAGE_URL_END;
			App.loadImg(context, imageUrl, holder.bar, holder.ivPostImage);
		} else if (listTimeline.get(position).getKind() == 0) {
			holder.layout.setVisibility(View.GONE);
		}
	}

}
