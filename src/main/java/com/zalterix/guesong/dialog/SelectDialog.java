/*
 * Builds a dialog holding a ListView of strings with checkable rows. Each setter stores its value
 * and calls refresh, which rebuilds the adapter and reapplies the preset positions. Because of
 * this, setList, setSelect and setSingleSelect work in any order. On confirm the checked positions
 * are mapped to their strings and that map goes to the listener.
 */
package com.zalterix.guesong.dialog;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalterix.guesong.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 列表选择对话框，默认可多选，setSingleSelect 后只能选一项
 */
public final class SelectDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final ListView mListView;

        /**
         * The empty defaults let refresh run before setList or setSelect, showing no rows and
         * checking nothing.
         */
        private List<String> mList = Collections.emptyList();
        private int[] mSelect = new int[0];
        private boolean mSingleSelect;
        private OnListener<String> mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.dialog_select);
            mListView = findViewById(R.id.lv_select_list);
        }

        public Builder setList(String... data) {
            mList = Arrays.asList(data);
            refresh();
            return this;
        }

        /**
         * 默认选中的位置，可在 setList 之前调用
         */
        public Builder setSelect(int... positions) {
            mSelect = positions;
            refresh();
            return this;
        }

        public Builder setSingleSelect() {
            mSingleSelect = true;
            refresh();
            return this;
        }

        public Builder setListener(OnListener<String> listener) {
            mListener = listener;
            return this;
        }

        private void refresh() {
            // In single-choice mode ListView keeps only one checked row, so setSelect(1, 3) there
            // leaves just row 3 checked.
            mListView.setChoiceMode(mSingleSelect ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
            mListView.setAdapter(new ArrayAdapter<>(getContext(), mSingleSelect
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, mList));
            // The adapter is rebuilt first, so each refresh reapplies the presets to fresh rows.
            for (int position : mSelect) {
                mListView.setItemChecked(position, true);
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                // Keys are list positions; positions outside the list are left out.
                SparseBooleanArray checked = mListView.getCheckedItemPositions();
                // If nothing is checked, the listener receives an empty map, not null.
                HashMap<Integer, String> data = new HashMap<>();
                for (int i = 0; i < mList.size(); i++) {
                    // SparseBooleanArray.get returns false for positions it has no entry for, so
                    // rows never touched count as unchecked.
                    if (checked.get(i)) {
                        data.put(i, mList.get(i));
                    }
                }
                mListener.onSelected(getDialog(), data);
            } else if (id == R.id.tv_ui_cancel) {
                autoDismiss();
            }
        }
    }

    public interface OnListener<T> {
        void onSelected(BaseDialog dialog, HashMap<Integer, T> data);
    }
}
