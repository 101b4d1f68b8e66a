/*
 * Lists an album's lessons in a vertical RecyclerView. newInstance stores the lesson list and
 * album id as fragment arguments, initData reads them back, and initView sets up the list and
 * builds the adapter. Later lists arrive through updateData, which reuses the existing adapter
 * rather than making a new one.
 */
package com.valvador.xiaoshixue.main.modules.home.special_edition.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvador.xiaoshixue.R;
import com.valvador.xiaoshixue.main.modules.home.model.response.PageListResponse;
import com.valvador.xiaoshixue.main.modules.home.special_edition.adapter.AlbumLessonAdapter;
import com.ixtaro.lib_base.ui.fragment.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 讲座
 */
public class LessonFragment extends BaseMvpFragment {

    private static final String EXTRA_DATA = "dataBeans";
    private static final String EXTRA_ALBUM_ID = "albumId";


    private List<PageListResponse.DataBean.ChildrenBean> mDataBeans;
    private RecyclerView mRvAlbumLesson;
    private AlbumLessonAdapter mAlbumLessonAdapter;
    private String mAlbumId;

    public LessonFragment() {

    }

    /**
     * The list goes in with putParcelableArrayList, so each ChildrenBean is stored as a
     * Parcelable.
     */
    public static LessonFragment newInstance(ArrayList<PageListResponse.DataBean.ChildrenBean> dataBeans, String albumId) {
        LessonFragment fragment = new LessonFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(EXTRA_DATA, dataBeans);
        bundle.putString(EXTRA_ALBUM_ID, albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            // If no arguments were set, both fields stay null and the adapter is later built with
            // a null list.
            mDataBeans = arguments.getParcelableArrayList(EXTRA_DATA);
            mAlbumId = arguments.getString(EXTRA_ALBUM_ID);
        }
    }

    @Override
    public void initView() {
        mRvAlbumLesson = $(R.id.rv_album_lesson);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvAlbumLesson.setLayoutManager(layoutManager);

        showAlbumLesson();
    }

    /**
     * Only the first call creates the adapter and binds the album id. Later calls hand just the
     * new list to updateCommentData, so the album id stays as first given.
     */
    private void showAlbumLesson() {
        if (mAlbumLessonAdapter==null){
            mAlbumLessonAdapter = new AlbumLessonAdapter(getActivity(),mDataBeans,mAlbumId);
            mRvAlbumLesson.setAdapter(mAlbumLessonAdapter);
        }else {
            mAlbumLessonAdapter.updateCommentData(mDataBeans);
        }
    }

    @Override
    public void initEvent() {

    }


    @Override
    public int layoutId() {
        return R.layout.fragment_layout_lesson;
    }

    /**
     * 更新数据
     */
    public void updateData(List<PageListResponse.DataBean.ChildrenBean> dataBeans) {
        // Until initView has assigned mRvAlbumLesson, this call would reach setAdapter on a null
        // view, so it must come after initView.
        mDataBeans = dataBeans;
        showAlbumLesson();
    }
}
