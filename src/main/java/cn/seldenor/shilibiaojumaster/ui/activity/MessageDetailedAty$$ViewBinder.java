/*
 * Looks up the message text, the time/close text and the image view of MessageDetailedAty by
 * resource id, and stores each in the matching activity field. findRequiredView fails if an id is
 * missing from the layout. unbind clears the same three fields so the binder no longer leaves the
 * activity holding those views.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.shilibiaojumaster.R;

public class MessageDetailedAty$$ViewBinder<T extends MessageDetailedAty> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_home_message_message, "field 'itemHomeMessageTvMessage'");
		target.itemHomeMessageTvMessage = finder.castView(view, R.id.tv_home_message_message, "field 'itemHomeMessageTvMessage'");
		view = finder.findRequiredView(source, R.id.tv_home_message_time_close, "field 'itemHomeMessageTvTimeClose'");
		target.itemHomeMessageTvTimeClose = finder.castView(view, R.id.tv_home_message_time_close, "field 'itemHomeMessageTvTimeClose'");
		view = finder.findRequiredView(source, R.id.iv_image, "field 'ivImage'");
		target.ivImage = finder.castView(view, R.id.iv_image, "field 'ivImage'");
	}

	@Override public void unbind(T target) {
		target.itemHomeMessageTvMessage = null;
		target.itemHomeMessageTvTimeClose = null;
		target.ivImage = null;

	}
}
