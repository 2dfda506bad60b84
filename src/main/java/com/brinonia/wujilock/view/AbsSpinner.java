/*
 * A clickable frame that shows the currently checked item of a list as its own content, and opens
 * or closes a DropDownListView popup of all items when clicked. The caller's adapter is wrapped by
 * the inner Adapter, whose change notifications rebuild the shown content; with no adapter it
 * reports one placeholder item. Clicks, item picks, show and dismiss events all reach this class
 * first and are then passed on to the listeners the caller set. Subclasses supply the background,
 * the empty view and extra setup through onInit.
 */
package com.brinonia.wujilock.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinonia.wujilock.utils.ScreenUtil;

public abstract class AbsSpinner extends FrameLayout implements View.OnClickListener, PopupWindow.OnDismissListener, AbsDropDownListView.OnShowListener, AdapterView.OnItemClickListener {

    public AbsSpinner(Context context) {
        super(context);
        init();
    }

    public AbsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AbsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private View.OnClickListener mOnClickListener;

    /**
     * Stores the caller's listener instead of installing it, because init registers this view
     * itself as the real click listener; the stored one is called from onClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mOnClickListener = l;
    }

    /**
     * Calls the caller's listener first, then opens the popup if it is hidden or closes it if it
     * is shown.
     */
    @Override
    public void onClick(View v) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }

        if (!dropDownListView.isShowing()) {
            dropDownListView.showDropDown();
        } else {
            dropDownListView.dismissDropDown();
        }
    }

    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AbsDropDownListView.OnShowListener mOnShowListener;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private Adapter mAdapter;
    private DropDownListView dropDownListView;

    /**
     * Runs from every constructor, so subclass overrides of onInit, getDefaultBackgroundDrawable
     * and getDefaultEmptyView run before the subclass's own field initializers. The popup and the
     * wrapper adapter are created first because updataContentView reads both.
     */
    private void init() {
        setClickable(true);
        setFocusable(true);
        super.setOnClickListener(this);
        dropDownListView = new DropDownListView(this);
        dropDownListView.setOnDismissListener(this);
        dropDownListView.setOnShowListener(this);
        dropDownListView.setOnItemClickListener(this);
        mAdapter = new Adapter();
        dropDownListView.setAdapter(mAdapter);
        onInit();
        setBackgroundDrawable(getDefaultBackgroundDrawable());
        updataContentView();
    }

    protected abstract void onInit();

    protected abstract Drawable getDefaultBackgroundDrawable();

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setOnShowListener(AbsDropDownListView.OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    /**
     * The wrapper's notifyDataSetChanged already rebuilds the content. Position 0 is then checked
     * whenever the wrapper has items, which includes setAdapter(null), since the wrapper then
     * reports one placeholder item.
     */
    public void setAdapter(ListAdapter adapter) {
        mAdapter.setAdapter(adapter);
        if (mAdapter.getCount() > 0) {
            setItemChecked(0);
        }
    }

    public int getCheckedItemPosition() {
        return dropDownListView.getCheckedItemPosition();
    }

    public void setItemChecked(int position) {
        dropDownListView.setItemChecked(position, true);
        updataContentView();
    }

    public Object getSelectedItem() {
        return mAdapter.getItem(dropDownListView.getCheckedItemPosition());
    }

    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    /**
     * The caller hears about the click before the new position is checked and the shown content is
     * replaced.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(parent, view, position, id);
        }
        dropDownListView.setItemChecked(position, true);
        updataContentView();
    }

    @Override
    public void onShow() {
        if (mOnShowListener != null) {
            mOnShowListener.onShow();
        }
    }

    @Override
    public void onDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * Calls the FrameLayout versions directly, so subclass overrides of removeAllViews or addView
     * are bypassed. The content is rebuilt from scratch each time, with no view reuse.
     */
    private void updataContentView() {
        super.removeAllViews();
        View view = onCreateContentView(dropDownListView.getCheckedItemPosition());
        if (view != null) {
            super.addView(view);
        }
    }

    /**
     * A negative position, such as when nothing is checked yet, is treated as position 0. For
     * example, with an adapter of two items and no check, the first item's view is shown.
     */
    protected View onCreateContentView(int checkedPosition) {
        checkedPosition = checkedPosition < 0 ? 0 : checkedPosition;
        // 换了条数更少的 adapter 时，原来选中的位置可能已经不存在
        return checkedPosition < mAdapter.getCount() ? mAdapter.getView(checkedPosition, null, null) : null;
    }

    protected abstract View getDefaultEmptyView();

    /**
     * Final so subclasses cannot change how children are added during layout; both overloads only
     * delegate.
     */
    @Override
    protected final boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected final boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * Wraps the caller's ListAdapter for both the popup and the content view, so the popup has an
     * adapter even when the caller has set none.
     */
    private class Adapter extends BaseAdapter {

        private ListAdapter mAdapter;
        private MyDataSetObserver mObserver = new MyDataSetObserver();

        public Adapter() {
        }

        /**
         * The observer moves from the old adapter to the new one, so only the current adapter's
         * changes refresh this spinner; notifyDataSetChanged then refreshes the content at once.
         */
        public void setAdapter(ListAdapter adapter) {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mObserver);
            }
            mAdapter = adapter;
            if (mAdapter != null) {
                mAdapter.registerDataSetObserver(mObserver);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Reports one placeholder row when no adapter is set; getView serves it with the empty
            // view.
            return mAdapter != null ? mAdapter.getCount() : 1;
        }

        @Override
        public Object getItem(int position) {
            return mAdapter != null ? mAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mAdapter != null ? mAdapter.getItemId(position) : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            if (mAdapter != null) {
                view = mAdapter.getView(position, convertView, parent);
            } else {
                // Uses the subclass's empty view, or else a padded TextView holding blank text so
                // the spinner keeps a visible size.
                view = getDefaultEmptyView();
                if (view == null) {
                    TextView textView = new TextView(getContext());
                    textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                            AbsListView.LayoutParams.WRAP_CONTENT));
                    textView.setPadding(ScreenUtil.dip2px(10), ScreenUtil.dip2px(5), ScreenUtil.dip2px(10), ScreenUtil
                            .dip2px(5));
                    textView.setText("  ");
                    view = textView;
                }
            }
            return view;
        }

        /**
         * Besides telling the popup's observers, rebuilds the spinner's content for the checked
         * item.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            AbsSpinner.this.updataContentView();
        }

        /**
         * Passes the wrapped adapter's events on to the wrapper. onChanged therefore also rebuilds
         * the content, while onInvalidated only notifies the wrapper's observers.
         */
        private class MyDataSetObserver extends DataSetObserver {

            @Override
            public void onChanged() {
                super.onChanged();
                Adapter.this.notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
                Adapter.this.notifyDataSetInvalidated();
            }

        }

    }
}
