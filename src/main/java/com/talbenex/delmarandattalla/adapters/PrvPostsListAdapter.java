/*
 * Lists timeline posts, each with a title, a date, optional text and media chosen by the post's
 * kind. getView binds one row through a recycled ViewHolder and attaches click handlers. The share
 * button shares a link built from the post id. Tapping the media of a video post opens its
 * embedded video in a viewer. setMedia chooses the image source or hides the media area.
 */
package com.talbenex.delmarandattalla.adapters;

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
import com.talbenex.delmarandattalla.utilities.MyActivity;
import com.talbenex.delmarandattalla.utilities.StaticData;
import com.talbenex.delmarandattalla.utilities.Utils;

import java.util.ArrayList;

public class PrvPostsListAdapter extends BaseAdapter {

	MyActivity context;

	/**
	 * The list passed in is held, not copied, so changes made to it by the caller show up on the
	 * next redraw.
	 */
	private ArrayList<TimelineObject> listTimeline;

	private LayoutInflater inflater;

	public PrvPostsListAdapter(ArrayList<TimelineObject> timelineItems,
			MyActivity activity) {
		this.listTimeline = timelineItems;
		this.context = activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return listTimeline.size();
	}

	@Override
	public Object getItem(int location) {
		return listTimeline.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the posts themselves, unlike positions.
		return listTimeline.get(position).getId();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only once, when a row is first inflated. Recycled rows reuse the
		// holder stored in their tag.
		if (view == null) {
			view = inflater
					.inflate(R.layout.row_lv_time_line, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) view
					.findViewById(R.id.timelineItem_txt_postTitle);
			holder.txtDate = (TextView) view
					.findViewById(R.id.timelineItem_txt_postDate);
			holder.txtText = (TextView) view
					.findViewById(R.id.timelineItem_txt_postText);
			holder.btnShareOnFace = (Button) view
					.findViewById(R.id.timelineItem_btn_sharePost);
			holder.ivPostImage = (ImageView) view
					.findViewById(R.id.item_iv_image);
			holder.videoIcon = (ImageView) view
					.findViewById(R.id.item_iv_videoIcon);
			holder.bar = (ProgressBar) view.findViewById(R.id.view_img_pbar);
			holder.layout = (FrameLayout) view.findViewById(R.id.time_vw);
			view.setTag(holder);
		}
		holder = (ViewHolder) view.getTag();

		// Listeners are replaced on each bind so that they use this row's current position.
		holder.btnShareOnFace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared text is StaticData.SHARE_LINK_PRVPOST followed by the post id.
				Utils.share(context,"",
						StaticData.SHARE_LINK_PRVPOST
								+ listTimeline.get(position).getId());

			}
		});

		holder.ivPostImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only kind 2 (video) reacts to a tap. Image and text posts do nothing.
				if (listTimeline.get(position).getKind() == 2) {
					// The id extracted from the post's video link is placed into the embed URL,
					// with autoplay and the small quality option added.
					String url = "http://www.youtube.com/embed/"
							+ Utils.extractYoutubeId(listTimeline.get(position)
									.getVideo()) + "?autoplay=1&vq=small";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					context.startActivity(i);
				}
			}
		});

		holder.txtTitle.setText(listTimeline.get(position).getTitle());
		holder.txtDate.setText(listTimeline.get(position).getDate());
		setMedia(position, holder);
		// A post whose description is exactly "" hides the text view. Otherwise it is made visible
		// again, because a recycled row may still be hidden.
		if (listTimeline.get(position).getDesc().equals("")) {
			holder.txtText.setVisibility(View.GONE);
		} else {
			holder.txtText.setVisibility(View.VISIBLE);
			holder.txtText.setText(listTimeline.get(position).getDesc());
		}

		return view;
	}

	/**
	 * Kind 1 loads the post image, kind 2 loads the video's thumbnail and shows the play icon, and
	 * kind 0 hides the media area. For any other kind the recycled row keeps the media it showed
	 * before.
	 */
	private void setMedia(int position, ViewHolder holder) {
		if (listTimeline.get(position).getKind() == 1) {
			// The media area has to be made visible again, since a row reused from a kind 0 post
			// still has it hidden.
			holder.layout.setVisibility(View.VISIBLE);
			holder.videoIcon.setVisibility(View.GONE);
			App.loadImg(context, listTimeline.get(position).getImage(),
					holder.bar, holder.ivPostImage);
		} else if (listTimeline.get(position).getKind() == 2) {
			holder.layout.setVisibility(View.VISIBLE);
			holder.videoIcon.setVisibility(View.VISIBLE);
			String imageUrl = Utils.extractYoutubeId(listTimeline.get(position)
					.getVideo());
			// The thumbnail URL is built from the extracted video id plus
			// StaticData.VIDEO_IMAGE_URL_END.
			imageUrl = "http://img.youtube.com/vi/" + imageUrl
					+ StaticData.VIDEO_IMAGE_URL_END;
			App.loadImg(context, imageUrl, holder.bar, holder.ivPostImage);
		} else if (listTimeline.get(position).getKind() == 0) {
			holder.layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the looked-up views of one row, so getView does not search the layout on each bind.
	 */
	private class ViewHolder {

		public TextView txtTitle;
		public TextView txtDate;
		public TextView txtText;
		public Button btnShareOnFace;

		public ImageView ivPostImage;
		public ImageView videoIcon;
		public ProgressBar bar;
		public FrameLayout layout;

	}
}
