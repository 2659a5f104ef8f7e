/*
 * Builds a search bar with a back icon, a query field and a search button; both constructors
 * inflate the layout, so the views always exist. onClick calls searchBarImp.right() for the button
 * and left() for the back icon, so setSearchBarImp must be called first. The field gets no
 * listener here, so searches start only from the button, and callers read the text through
 * getEdit_search.
 */
package com.telvatra.ymdsz.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvatra.ymdsz.R;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 搜索封装
 */
public class SearchTopBar extends AutoRelativeLayout implements View.OnClickListener {

    private ImageView img_left;
    private Button but_search;
    private EditText edit_search;


    public EditText getEdit_search() {
        return edit_search;
    }

    private BaseTopBarImp searchBarImp;

    public void setSearchBarImp(BaseTopBarImp searchBarImp) {
        this.searchBarImp = searchBarImp;
    }

    public SearchTopBar(Context context) {
        this(context, null);
    }


    public SearchTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);


        LayoutInflater.from(context).inflate(R.layout.search_topbar, this, true);
        img_left = (ImageView) findViewById(R.id.img_left);
        but_search = (Button) findViewById(R.id.but_search);

        edit_search = (EditText) findViewById(R.id.edit_search);


        img_left.setOnClickListener(this);

        but_search.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_search:
                searchBarImp.right();
                break;
            case R.id.img_left:
                searchBarImp.left();
                break;
        }

    }

}
