/*
 * A three-tab bottom bar (class, note, discuss) built from VideoBottomItemView children. A tap
 * resets all tabs to their normal icon and text colour, then posts a BaseEvents of type
 * VIDEO_BOTTOM_CLICL with the tab index on the default EventBus and highlights the tapped tab.
 * Subscribers to that event, not this view, switch the content.
 */
package com.telvatra.ymdsz.views.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.telvatra.fiflibrary.events.BaseEvents;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.events.MEventsConfig;
import com.zhy.autolayout.AutoLinearLayout;

import de.greenrobot.event.EventBus;

public class VideoBottomView extends AutoLinearLayout implements
		View.OnClickListener {

	private VideoBottomItemView video_class;
	private VideoBottomItemView video_note;
	private VideoBottomItemView video_discuss;

	public VideoBottomView(Context context) {
		this(context, null);
	}

	public VideoBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.video_bottom_view, this, true);

		video_class = (VideoBottomItemView) findViewById(R.id.video_class);
		video_note = (VideoBottomItemView) findViewById(R.id.video_note);
		video_discuss = (VideoBottomItemView) findViewById(R.id.video_discuss);

		// Marks the class tab as initially selected by colour only; its icon keeps whatever the
		// layout sets until the first tap.
		video_class.getItemTxt().setTextColor(getResources().getColor(R.color.colorAccent));

		video_class.setOnClickListener(this);
		video_note.setOnClickListener(this);
		video_discuss.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// 清空选择
		cleanSelect();

		switch (v.getId()) {
		case R.id.video_class:

			// VIDEO_BOTTOM_CLICL with tab index 0 = class, 1 = note, 2 = discuss. Receivers depend on
			// these numbers.
			EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_BOTTOM_CLICL, 0));

			// The event is posted before the highlight changes, so a subscriber runs while the tab
			// still shows the reset look if EventBus delivers on the posting thread.
			video_class.getItemImg().setImageResource(R.drawable.icon_play_pressed);
			video_class.getItemTxt().setTextColor(getResources().getColor(R.color.colorAccent));
			break;
		case R.id.video_discuss:
			EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_BOTTOM_CLICL, 2));

			video_discuss.getItemImg().setImageResource(R.drawable.icon_discuss_pressed);
			video_discuss.getItemTxt().setTextColor(getResources().getColor(R.color.colorAccent));
			break;
		case R.id.video_note:
			EventBus.getDefault().post(new BaseEvents(MEventsConfig.VIDEO_BOTTOM_CLICL, 1));

			video_note.getItemImg().setImageResource(R.drawable.icon_note_pressed);
			video_note.getItemTxt().setTextColor(getResources().getColor(R.color.colorAccent));
			break;
		// Other views only get the reset, so every tab ends up unselected.
		default:
			break;
		}
	}

	/**
	 * Public so callers can clear the selection without posting an event.
	 */
	public void cleanSelect() {
		video_class.getItemImg().setImageResource(R.drawable.icon_play);
		video_class.getItemTxt().setTextColor(getResources().getColor(R.color.normal_text));
		video_note.getItemImg().setImageResource(R.drawable.icon_note);
		video_note.getItemTxt().setTextColor(getResources().getColor(R.color.normal_text));
		video_discuss.getItemImg().setImageResource(R.drawable.icon_discuss);
		video_discuss.getItemTxt().setTextColor(getResources().getColor(R.color.normal_text));
	}
}
