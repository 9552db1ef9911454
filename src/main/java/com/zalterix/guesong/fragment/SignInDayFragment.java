/*
 * Displays daily sign-in entries as a five-column grid. The entries arrive as a JSON string in the
 * "json" argument set by newInstance. initView parses that string into DayEntity objects and hands
 * them to the adapter, and initData does nothing.
 */
package com.zalterix.guesong.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.zalterix.guesong.R;
import com.zalterix.guesong.activity.SignInActivity;
import com.zalterix.guesong.adapter.SignInDayAdapter;
import com.zalterix.guesong.base.activity.BaseFragment;
import com.zalterix.guesong.base.util.GsonUtil;
import com.zalterix.guesong.entity.SignInInfoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 日
 */
public class SignInDayFragment extends BaseFragment<SignInActivity> {

    private RecyclerView rvDay;
    /**
     * The adapter is created with the fragment, so it already exists when initView attaches it to
     * the grid.
     */
    private SignInDayAdapter mAdapter=new SignInDayAdapter();

    private String mDayJson=null;
    private List<SignInInfoEntity.DayEntity> mList=new ArrayList<>();

    public static SignInDayFragment newInstance(String json) {
        Bundle args = new Bundle();
        args.putString("json",json);
        SignInDayFragment fragment = new SignInDayFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sign_in_day;
    }

    @Override
    protected void initView() {
        rvDay =findViewById(R.id.rv_day);
        rvDay.setLayoutManager(new GridLayoutManager(this.getContext(),5));
        // Puts a 5 dp gap between the five columns, and the true flag adds the same gap along the
        // outer edges.
        rvDay.addItemDecoration(new GridSpacingItemDecoration(5,ConvertUtils.dp2px(5.0F),true));
        rvDay.setAdapter(mAdapter);

        // Reads back the JSON string that newInstance stored under "json".
        mDayJson=getArguments().getString("json");
        // Replaces the initial empty list with the parsed day entries before they are given to the
        // adapter.
        mList=GsonUtil.getInstance().getList(mDayJson,SignInInfoEntity.DayEntity.class);
        mAdapter.setList(mList);
    }

    @Override
    protected void initData() {

    }

}
