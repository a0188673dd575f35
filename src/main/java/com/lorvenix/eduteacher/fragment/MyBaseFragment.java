/*
 * Wraps a pull-to-refresh list in a reusable fragment. The host supplies an adapter, answers page
 * requests through OnPageRefreshListener, and pushes each result back with setMyListData, which
 * replaces or extends the list the adapter reads. An image replaces the list when it is empty. The
 * adapter and the view can be bound in either order, because initView and setMyAdapter each attach
 * the adapter once the other exists. Item clicks pass the matching list element to
 * OnItemSelectListener.
 */
package com.lorvenix.eduteacher.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvenix.eduteacher.R;
import com.lorvenix.eduteacher.adapter.MyBaseAdapter;
import com.lorvenix.eduteacher.units.ListViewUnits;

import java.util.ArrayList;
import java.util.List;

public class MyBaseFragment extends Fragment {
	private View mView;
	
	private PullToRefreshListView pullToRefreshListView;
	private MyBaseAdapter<Object> adapter;
	private List<Object> list;
	private ImageView noneView;
	private int currentPage;
	private OnPageRefreshListener onPageRefreshListener;
	private OnItemSelectListener onItemSelectListener;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is built once per fragment instance here rather than in onCreateView, so data
		// calls work as soon as onCreate has returned.
		mView = getActivity().getLayoutInflater().inflate(R.layout.my_base_fragment, null);
		initView();
	}
	private void initView(){
		pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listview);
		noneView = (ImageView) mView.findViewById(R.id.noneview);
		if (adapter != null) {
			adapter.setList(list);
			pullToRefreshListView.setAdapter(adapter);
		}
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down always asks for page 1 in start mode, so setMyListData clears the list
				// before adding the result.
				if (onPageRefreshListener != null&&adapter!=null) {
					noneView.setVisibility(View.GONE);
					onPageRefreshListener.onRefresh(currentPage, 1, ListViewUnits.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (onPageRefreshListener != null&&adapter!=null) {
					// Pull-up derives the page from the number of rows the adapter holds, and end
					// mode makes the result append.
					onPageRefreshListener.onRefresh(currentPage, ListViewUnits.getPage(adapter.getCount()), ListViewUnits.Mode.PULL_FROM_END);
				}
			}
		});
		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Click positions run one ahead of list indexes, so position 1 selects element 0.
				if (list != null&&list.size()>position-1&&onItemSelectListener!=null) {
					onItemSelectListener.onSelect(list.get(position-1));
				}
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Detaches the cached view from any earlier parent so the same view can be returned each
		// time the view is recreated.
		ViewGroup vg = (ViewGroup) mView.getParent();  
        if (vg != null) {  
            vg.removeAllViewsInLayout();  
        } 
		return mView;
	}
	@SuppressWarnings("rawtypes")
	public void setMyAdapter(MyBaseAdapter adapter){
		this.adapter = adapter;
		if (pullToRefreshListView != null) {
			adapter.setList(list);
			pullToRefreshListView.setAdapter(adapter);
		}
	}
	/**
	 * Needs onCreate to have run, and on the first call it also needs an adapter, because that
	 * call creates the list and binds the adapter to it. NORMAL and PULL_FROM_START clear the list
	 * first. PULL_FROM_END appends, so 10 rows held plus 10 received gives 20. A null list adds
	 * nothing, but a clearing mode still empties the list.
	 */
	public void setMyListData(List<Object> list,ListViewUnits.Mode mode){
		pullToRefreshListView.onRefreshComplete();
		if (mode != ListViewUnits.Mode.NORMAL) {
			pullToRefreshListView.onRefreshComplete();
		}
		if (this.list == null) {
			this.list = new ArrayList<Object>();
			adapter.setList(this.list);
			pullToRefreshListView.setAdapter(adapter);
		}
		if (mode == ListViewUnits.Mode.NORMAL||mode == ListViewUnits.Mode.PULL_FROM_START) {
			this.list.clear();
		}
		if (list != null) {
			this.list.addAll(list);
		}
		if (adapter!=null) {
			adapter.notifyDataSetChanged();
		}
		if (this.list.size()<1) {
			noneView.setVisibility(View.VISIBLE);
		}else{
			noneView.setVisibility(View.GONE);
		}
	}
	public void setCurrentPage(int currentPage){
		this.currentPage = currentPage;
	}
	public void setOnPageRefreshListener(OnPageRefreshListener onPageRefreshListener){
		this.onPageRefreshListener = onPageRefreshListener;
	}
	/**
	 * This is true once setMyListData has run, since that is the only place the list is created.
	 */
	public boolean HasLoading(){
		return list!=null;
	}
	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener){
		this.onItemSelectListener = onItemSelectListener;
	}
	public interface OnPageRefreshListener{
		/**
		 * start carries the value last passed to setCurrentPage. page and mode come from the pull
		 * direction.
		 */
		void onRefresh(int start,int page,ListViewUnits.Mode mode);
	}
	public interface OnItemSelectListener{
		void onSelect(Object object);
	}
}
