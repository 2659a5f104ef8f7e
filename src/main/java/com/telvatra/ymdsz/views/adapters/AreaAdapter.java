/*
 * Shows AreaModel rows in a RecyclerView, mixing header rows (view type 0) that show an upper-case
 * initial with data rows (type 1) that show a school or province name. The list passed in is
 * displayed and edited in place. queryData filters it against a snapshot kept in allData, and
 * resetData restores it from that snapshot. The SectionIndexer methods map letters A to Z to
 * positions and back, and isPinnedViewType tells PinnedHeaderItemDecoration which rows to pin.
 */
package com.telvatra.ymdsz.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telvatra.fiflibrary.utils.StringUtils;
import com.telvatra.ymdsz.R;
import com.telvatra.ymdsz.models.AreaModel;
import com.telvatra.ymdsz.views.widgets.PinnedHeaderItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ExampleViewHolder>
        implements SectionIndexer, PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    private Context context;
    /**
     * The caller's list, shown directly; filtering clears and refills this same object.
     */
    private ArrayList<AreaModel> areaList;
    /**
     * Full-list snapshot, filled by the first query when empty or by setAllData; resetData copies
     * it back.
     */
    private ArrayList<AreaModel> allData;
    private ArrayList<AreaModel> queryData;
    AreaItemClickListener mItemClickListener;

    public interface AreaItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(AreaItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    //此处放字母
    private String[] sections;

    public AreaAdapter(Context context, ArrayList<AreaModel> areaList, Object[] mSections) {
        this.context = context;
        this.areaList = areaList;
        this.allData = new ArrayList<>();
        queryData = new ArrayList<>();
        // The array passed in must really be a String[], or this cast throws ClassCastException.
        this.sections = (String[]) mSections;
    }

    @Override
    public ExampleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ExampleViewHolder.createViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ExampleViewHolder holder, int position) {
        final AreaModel item = areaList.get(position);
        holder.bindItem(this, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current layout position, not the bound one, so it stays right
                // after items move. A listener must be set before rows are clicked.
                mItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return areaList.size();
    }

    /**
     * Case-sensitive substring match on the school name, or the province name when the school name
     * is null. Rows with an empty name never match. Returns true if anything matched; e.g. "Bei"
     * keeps a row named "Beijing".
     */
    public boolean queryData(String query) {
        // The snapshot is taken only once, so after the list changes call setAllData first, or
        // resets bring back old rows.
        if (allData.isEmpty()) {
            allData.addAll(areaList);
        }
        queryData.clear();
        for (AreaModel bean : allData) {
            String name;
            if (bean.getSchoolName() == null) {
                name = bean.getProvinceName();
            } else {
                name = bean.getSchoolName();
            }
            if (!StringUtils.isEmpty(name) && name.contains(query)) {
                queryData.add(bean);
            }
        }
        areaList.clear();
        areaList.addAll(queryData);
        notifyDataSetChanged();
        return !areaList.isEmpty();
    }

    public void resetData() {
        areaList.clear();
        areaList.addAll(allData);
        notifyDataSetChanged();
    }

    public void setAllData() {
        allData.clear();
        allData.addAll(areaList);
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Only type 0 header rows are pinned, and none while the list is empty.
        return viewType == 0 && !areaList.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        return areaList.get(position).getType();
    }

    //返回放字母的数据
    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * 拖动字母查找，当前的字母头
     *
     * @param sectionIndex
     * @return
     */
    @Override
    public int getPositionForSection(int sectionIndex) {

        char firstChar = (char) ('A' + sectionIndex);
        for (int i = 0; i < getItemCount(); i++) {
            AreaModel areaModel = areaList.get(i);
            // Subtracting 32 turns a lowercase ASCII letter into upper case, e.g. 'b' (98) becomes
            // 'B' (66), so initials are expected in lowercase.
            char letter = (char) ((areaModel.getFisrtLetter()) - 32);
            if (letter == firstChar) {
                return i;
            }
            if (i > 0) {
                AreaModel previousAreaModel = areaList.get(i - 1);
                char previousLetter = (char) ((previousAreaModel.getFisrtLetter()) - 32);
                // When no row starts with the letter, the last row before it is used: with rows B
                // then D, asking for C returns the B row's index. The method returns -1 if nothing
                // fits.
                if (previousLetter < firstChar && letter > firstChar) {
                    return i - 1;
                }
            }
        }
        return -1;
    }

    /**
     * 获取字母的顺序
     *
     * @param position
     * @return
     */
    @Override
    public int getSectionForPosition(int position) {
        AreaModel areaModel = areaList.get(position);
        char fisrtChar = (char) ((areaModel.getFisrtLetter()) - 32);
        // Upper-case initials map to 0 to 25; anything else, such as a digit, maps to 26.
        if (fisrtChar >= 'A' && fisrtChar <= 'Z') {
            return fisrtChar - 'A';
        } else {
            return 26;
        }
    }

    abstract static class ExampleViewHolder extends RecyclerView.ViewHolder {
        private final int mViewType;

        public ExampleViewHolder(View itemView, int viewType) {
            super(itemView);
             /*根据屏幕大小初始化控件*/
            AutoUtils.autoSize(itemView);
            mViewType = viewType;
        }

        public static ExampleViewHolder createViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final ExampleViewHolder holder;
            final View root;
            // Type 0 inflates a header row and type 1 a data row; any other type yields null, so
            // getType must return only 0 or 1.
            switch (viewType) {
                case 0:
                    root = inflater.inflate(R.layout.item_list_area_group, parent, false);
                    holder = new SectionViewHolder(root, viewType);
                    break;
                case 1:
                    root = inflater.inflate(R.layout.item_list_area_child, parent, false);
                    holder = new DataViewHolder(root, viewType);
                    break;
                default:
                    holder = null;
                    break;
            }
            return holder;
        }

        public abstract void bindItem(final AreaAdapter adapter, final AreaModel item, final int position);
    }

    static class DataViewHolder extends ExampleViewHolder {
        public TextView txtArea;
        public TextView txtId;

        public DataViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            txtArea = (TextView) itemView.findViewById(R.id.txt_item_area);
            txtId = (TextView) itemView.findViewById(R.id.txt_item_id);
        }

        @Override
        public void bindItem(AreaAdapter adapter, final AreaModel item, int position) {
            // A null school name marks a province row, which also shows its id; school rows hide
            // the id view so a recycled row doesn't show a stale id.
            if (item.getSchoolName() == null) {
                txtArea.setText(item.getProvinceName());
                txtId.setVisibility(View.VISIBLE);
                txtId.setText(String.valueOf(item.getId()));
            } else {
                txtArea.setText(item.getSchoolName());
                txtId.setVisibility(View.GONE);
            }
        }
    }

    static class SectionViewHolder extends ExampleViewHolder {
        public TextView txtHead;

        public SectionViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
            txtHead = (TextView) itemView.findViewById(R.id.txt_item_head);
        }

        @Override
        public void bindItem(AreaAdapter adapter, final AreaModel item, int position) {
            char fisrtChar = (char) ((item.getFisrtLetter()) - 32);
            if (fisrtChar >= 'A' && fisrtChar <= 'Z') {
                txtHead.setText(String.valueOf(fisrtChar));
            }
        }
    }

}
