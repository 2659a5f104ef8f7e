/*
 * Builds a search bar whose query box submits by tap, by keyboard action or by Enter, and rejects
 * typed spaces. The two-argument constructor inflates the layout and wires the back and right
 * controls to onClick. It also routes keyboard submissions to the same right() callback, so a
 * BaseTopBarImp must be set with setSchSearchBarImp before the user interacts. Callers read the
 * query through getEdt_content.
 */
package com.telvatra.ymdsz.actionbar;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.views.widgets.XEditText;
import com.zhy.autolayout.AutoRelativeLayout;

public class SchSearchTopBar extends AutoRelativeLayout implements View.OnClickListener {

    private TextView img_left;
    private ImageView img_right;
    private XEditText edt_content;


    private BaseTopBarImp schSearchBarImp;


    public XEditText getEdt_content() {
        return edt_content;
    }


    public void setHint(String hint) {
        edt_content.setHint(hint);
    }

    public void setSchSearchBarImp(BaseTopBarImp schSearchBarImp) {
        this.schSearchBarImp = schSearchBarImp;
    }

    public SchSearchTopBar(Context context) {
        super(context);
    }

    public SchSearchTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.school_search_topbar, this, true);
        img_left = (TextView) findViewById(R.id.img_left);
        img_right = (ImageView) findViewById(R.id.img_right);

        edt_content = (XEditText) findViewById(R.id.edt_content);


        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);

        // Keeps the query on one line that scrolls sideways instead of wrapping.
        edt_content.setHorizontallyScrolling(true);

        edt_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    schSearchBarImp.right();
                }
                // Returning true consumes every editor action, including ones that did not trigger
                // a search.
                return true;
            }
        });

        // The filter field is initialised before this constructor body runs, so it is non-null
        // here; setFilters replaces any filters the view already had.
        edt_content.setFilters(new InputFilter[]{filter});

    }


    // 过滤空格输入
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Drops an insertion only when it is exactly one space, as when typing; returning null
            // keeps the input unchanged. Pasting "a b" is a single insertion that does not equal "
            // ", so its space is kept.
            if (source.equals(" ")) {
                return "";
            }
            return null;
        }
    };


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_left:
                schSearchBarImp.left();
                break;
            case R.id.img_right:
                schSearchBarImp.right();
                break;
        }

    }


}
