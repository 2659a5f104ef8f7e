// 代替 z.sye.space.library.widget.MaterialProgress（页面状态库的圆形进度控件，无仓库提供）：
// 一个普通的不确定圆形 ProgressBar，在布局里使用。
package z.sye.space.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MaterialProgress extends ProgressBar {

	public MaterialProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}
