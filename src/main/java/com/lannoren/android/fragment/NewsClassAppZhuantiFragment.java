/*
 * Loads the topic classes for one topic uid, shows the top-level ones in a horizontal row, and
 * drives a second row that shows their sub-classes. setValue starts a background download of the
 * class list into the StorageUtils singleton. The loader thread then posts HANDLER_NEWSCLASS_SHOW,
 * and the handler builds a NewsClassItem tree from the flat list by parent code, reorders its top
 * level from a saved code list, binds it to the adapter and reports a first selection. Tapping a
 * top class reports it through onSelectNewsClassListener and, when the class has children, loads
 * them into mNewsClassChildFragment and shows that fragment. otherclassuid and
 * mNewsClassChildFragment are set from outside, and the work that setValue starts reads both.
 */
package com.lannoren.android.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.NewsClassBean;
import com.lannoren.android.bean.NewsClassItemBean;
import com.lannoren.android.item.NewsClassItem;
import com.lannoren.android.listener.OnSelectNewsClassListener;
import com.lannoren.android.popupwindow.NewsClassChildPopupWindow;
import com.lannoren.android.utils.Constants;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.widget.MyBaseFragment;

import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;
import zf.tools.toolslibrary.sharedpreferences.SPUtils;

public class NewsClassAppZhuantiFragment extends MyBaseFragment {

    private RecyclerView rclvClass = null;
    private NewsClassBean newsClassBean = new NewsClassBean();
    private ClassAdapter mClassAdapter = null;
    /**
     * initNewsClassData recreates this as an empty node, and Jump searches it; the tree that is
     * shown is stored in StorageUtils.newsClassShowZhuanti.
     */
    private NewsClassItem topitem = null;

    /**
     * Callbacks from ClassAdapter rows, which pass the tapped tree node and its adapter position.
     */
    public interface OnItemClickLitener
    {
        void onItemClick(View view, NewsClassItem item, int position);
        void onItemLongClick(View view, NewsClassItem item, int position);
    }

    private final static int HANDLER_NEWSCLASS_SHOW = 101;
    private ImageView imgNewsClassSelect = null;
    /**
     * Receives each class selection, whether it is the first one, a tapped row or a pick from the
     * popup; the handler and row taps skip the report when this is null.
     */
    public OnSelectNewsClassListener onSelectNewsClassListener = null;
    private NewsClassChildPopupWindow mNewsClassChildPopupWindow = null;

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_newsclass;
    }

    @Override
    public void init(View view, Bundle savedInstanceState) {
        // Its url is the base of the class request sent by initNewsClassData.
        appDataItemBean = Tools.getAppItem(getActivity());
        FLog.i("NewsClassFragment init"+appDataItemBean.toString());
        rclvClass = (RecyclerView) view.findViewById(R.id.rclvClass);
        imgNewsClassSelect = (ImageView) view.findViewById(R.id.imgNewsClassSelect);
        // The popup passes the picked class on to onSelectNewsClassListener and then dismisses
        // itself.
        mNewsClassChildPopupWindow = new NewsClassChildPopupWindow(
                getActivity(),
                new OnSelectNewsClassListener() {
                    @Override
                    public void onSelect(NewsClassItemBean nci, int position) {
                        onSelectNewsClassListener.onSelect(
                                nci,
                                position
                        );
                        mNewsClassChildPopupWindow.dismiss();
                    }
                }
        );
    }

    @Override
    public void setValue() {
        imgNewsClassSelect.setVisibility(View.GONE);
        rclvClass.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation (LinearLayoutManager.HORIZONTAL);
        rclvClass.setLayoutManager(mLayoutManager);
        rclvClass.setItemAnimator(new DefaultItemAnimator());//设置动画效果，添加或者删除时会有一个动画
        // The handler must exist before initNewsClassData, because that method's thread posts to
        // it. Handler() binds to the calling thread's looper, so the message is handled on that
        // thread after setValue returns, by which time mClassAdapter exists.
        initHandler();
        initNewsClassData();
        mClassAdapter = new ClassAdapter();
        // The sub-class row starts hidden until a top class with children is tapped.
        showFragment(false);
    }

    @Override
    public void setEvent() {
        mClassAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, NewsClassItem item, int position) {
                // Hiding first means that tapping a class with no children leaves the sub-class
                // row hidden.
                showFragment(false);
                // This class only ever sets childlength to 0, so the sub-class row appears
                // whenever the tapped class has any children. current and last are reset to 0 so
                // that its first child starts highlighted.
                if(item.child.size()>childlength) {
                    item.current = 0;
                    item.last = 0;
                    mNewsClassChildFragment.mClassAdapter.setItem(item);
                    mNewsClassChildFragment.mClassAdapter.notifyDataSetChanged();
                    showFragment(true);
                }
                if(onSelectNewsClassListener!=null) {
                    onSelectNewsClassListener.onSelect(item.ib,position);
                }
            }
            @Override
            public void onItemLongClick(View view, NewsClassItem item, int position) {

            }
        });
    }

    /**
     * The loader thread sets this once the class list has parsed. onStart reposts the show message
     * only when both flags are true, and it clears the second flag so the repost happens once.
     */
    private boolean isLoadClassOver = false;
    private boolean isOnStartLoadClass = false;
    @Override
    public void onStart() {
        super.onStart();
        FLog.i("onStart");
        if(isLoadClassOver) {
            if(isOnStartLoadClass)
            {
                isOnStartLoadClass = false;
                // Although the message is sent from a new thread, it is still handled on the
                // handler's looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FLog.i("onStart run");
                        FLog.i("显示分类");
                        mHandler.sendEmptyMessage(HANDLER_NEWSCLASS_SHOW);
                    }
                }).start();
            }
        }
    }

    @Override
    public void loadData() {

    }

    private void initHandler() {
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==HANDLER_NEWSCLASS_SHOW)
                {
                    FLog.i("HANDLER_NEWSCLASS_SHOW"+StorageUtils.getInstance().newsClassAppZhuantiBean.gaojianfenlei.size());
                    // An empty class list leaves the row as it was, and no selection is reported.
                    if(StorageUtils.getInstance().newsClassAppZhuantiBean.gaojianfenlei.size()==0)
                    {
                        return;
                    }
                    // A fresh root with a null ib makes disposeNewsClassDataSetShow take its
                    // top-level branch. The root is stored before the tree is built because
                    // disposeNewsClassDataSort reorders the stored root.
                    StorageUtils.getInstance().newsClassShowZhuanti = new NewsClassItem();
                    disposeNewsClassDataSetShow(
                            StorageUtils.getInstance().newsClassShowZhuanti
                    );
                    mClassAdapter.setItem(
                            StorageUtils.getInstance().newsClassShowZhuanti
                    );
                    // setItem has to come before setAdapter because this adapter's getItemCount
                    // reads item.child without a null check.
                    rclvClass.setAdapter(mClassAdapter);
                    // Select the first class unless a class marked with nature 1 was selected
                    if(StorageUtils.getInstance().newsClassShowZhuanti.child.size()>0)
                    {
                        if(onSelectNewsClassListener!=null)
                        {
                            if(!Jump())
                            onSelectNewsClassListener.onSelect(StorageUtils.getInstance().newsClassShowZhuanti.child.get(0).ib,0);
                        }
                    }
                }
            }
        };
    }

    /**
     * Scans topitem's children in order, checking each child and then that child's own children,
     * for the first class with nature 1. It reports that class with position 0 and returns true,
     * or returns false when no class matches.
     */
    private boolean Jump() {
        for(int i=0;i<topitem.child.size();i++) {
            if(topitem.child.get(i).ib.nature==1) {
                onSelectNewsClassListener.onSelect(topitem.child.get(i).ib,0);
                return true;
            }
            for(int j=0;j<topitem.child.get(i).child.size();j++) {
                if(topitem.child.get(i).child.get(j).ib.nature==1) {
                    onSelectNewsClassListener.onSelect(topitem.child.get(i).child.get(j).ib,0);
                    return true;
                }
            }
        }
        return false;
    }

    private AppDataItemBean appDataItemBean = null;
    public String otherclassuid = "";
    /**
     * This tag is joined with otherclassuid to form the preferences key of the saved order, so
     * each topic uid keeps its own order.
     */
    private String tag_otherclassuid = "otherclassuid";//专题分类标签

    /**
     * Downloads the class list for otherclassuid on a worker thread and parses it into
     * StorageUtils.newsClassAppZhuantiBean. otherclassuid is read when the thread builds the URL.
     * The show message is posted only after a successful parse; if parsing throws, the stack trace
     * is printed and the row stays empty.
     */
    private void initNewsClassData() {
        topitem = new NewsClassItem();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String source = HttpConnection.doGet(appDataItemBean.url+"/gaojianfenlei?gettype=mainclass&mainclassuid="+otherclassuid);
                FJson fjson = new FJson();
                FLog.i("initNewsClassData:"+source);
                try {
                    fjson.toObject(source,StorageUtils.getInstance().newsClassAppZhuantiBean);
                    System.out.println(StorageUtils.getInstance().newsClassAppZhuantiBean.gaojianfenlei.size());
                    isLoadClassOver = true;
                    mHandler.sendEmptyMessage(HANDLER_NEWSCLASS_SHOW);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Holds the bianma of the last nature-1 class met during the latest scan of the list while the
     * tree is being built.
     */
    private String first = "";

    /**
     * Recursively fills par with children taken from the flat class list, rescanning the whole
     * list for every node. For the root (null ib), a top-level class is one whose fuuid is null,
     * empty or equal to otherclassuid. Below the root, a class is a child when its fuuid equals
     * the parent's bianma. Example: A with an empty fuuid and B whose fuuid is A's bianma give
     * root → A → B. Siblings keep their list order.
     */
    private void disposeNewsClassDataSetShow(NewsClassItem par) {
        childlength = 0;
        if(par.ib==null)
        {
            // The saved order is only logged here; disposeNewsClassDataSort reads it again itself.
            String ncs = new SPUtils(getActivity()).getValue(Constants.KEY_NEWSCLASS_SHOW+tag_otherclassuid+otherclassuid,",");
            FLog.i(ncs);
            FLog.i("NewsClassShow:"+ncs.split(",").length+",");
            for(int i=0;i<StorageUtils.getInstance().newsClassAppZhuantiBean.gaojianfenlei.size();i++)
            {
                NewsClassItemBean nci = StorageUtils.getInstance().newsClassAppZhuantiBean.gaojianfenlei.get(i);
                if(nci.fuuid==null ||
                        nci.fuuid.equals("") ||
                        nci.fuuid.equals(otherclassuid) )
                {
                    FLog.i(nci.biaoti);
                    NewsClassItem newsclassitem = new NewsClassItem();
                    newsclassitem.ib = nci;
                    newsclassitem.par = par;
                    par.child.add(newsclassitem);
                    disposeNewsClassDataSetShow(newsclassitem);
                }
            }
            FLog.i(",");
            // Sorting runs once, after the whole tree is built, and it reorders only the root's
            // direct children.
            disposeNewsClassDataSort();
        }
        else {
            for(int i=0;i<StorageUtils.getInstance().newsClassAppZhuantiBean.gaojianfenlei.size();i++)
            {
                NewsClassItemBean nci = StorageUtils.getInstance().newsClassAppZhuantiBean.gaojianfenlei.get(i);
                if(nci.nature==1) first = nci.bianma;
                if(nci.fuuid!=null) {
                    if (nci.fuuid.equals(par.ib.bianma)) {
                        NewsClassItem newsclassitem = new NewsClassItem();
                        newsclassitem.ib = nci;
                        newsclassitem.par = par;
                        par.child.add(newsclassitem);
                        disposeNewsClassDataSetShow(newsclassitem);
                    }
                }
            }
        }
    }

    /**
     * The saved value is a comma-led code list; substring(1) drops the leading comma. Each saved
     * code found further down is swapped into the slot matching its place in that list. Example:
     * children [A,B,C] with ",C,A" gives [C,B,A], then [C,A,B]. Codes not found are skipped, and
     * unsaved classes fill the remaining slots.
     */
    private void disposeNewsClassDataSort() {
        FLog.i("disposeNewsClassDataSort");
        childlength = 0;
        String ncs = new SPUtils(getActivity()).getValue(Constants.KEY_NEWSCLASS_SHOW+tag_otherclassuid+otherclassuid,",").substring(1);
        FLog.i(ncs);
        String newsclassshow[] = ncs.split(",");
        for(int i=0;i<newsclassshow.length;i++)
        {
            // For each saved code the scan starts again at 0 and stops at the first swap, so one
            // swap can move a class that a later code then moves again.
            for(int j=0;j<StorageUtils.getInstance().newsClassShowZhuanti.child.size();j++)
            {
                NewsClassItem nci = StorageUtils.getInstance().newsClassShowZhuanti.child.get(j);
                // Only a class further down moves up, so slot i always exists.
                if(nci.ib.bianma.equals(newsclassshow[i]) && i < j)
                {
                    //互换
                    NewsClassItem ncitemp = StorageUtils.getInstance().newsClassShowZhuanti.child.get(i);
                    StorageUtils.getInstance().newsClassShowZhuanti.child.set(i,nci);
                    StorageUtils.getInstance().newsClassShowZhuanti.child.set(j,ncitemp);
                    break;
                }
            }
        }
    }

    /**
     * Binds the direct children of item as title rows. item.current marks the highlighted position
     * and item.last the one before it, and both are kept on the tree node itself.
     */
    class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.MyViewHolder> {

        private NewsClassAppZhuantiFragment.OnItemClickLitener mOnItemClickLitener;
        public NewsClassItem item = null;
        public NewsClassItem currentItem = null;

        public ClassAdapter(NewsClassItem item) {
            setItem(item);
        }

        public void setOnItemClickLitener(NewsClassAppZhuantiFragment.OnItemClickLitener mOnItemClickLitener)
        {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public ClassAdapter()
        {
            this(null);
        }

        public void setItem(NewsClassItem item)
        {
            this.item = item;
        }

        @Override
        public int getItemCount() {
            return item.child.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position)
        {
            final NewsClassItem newsClassItem = item.child.get(position);
            if(item.current==position)
            {
                // The highlight colour is the app's colour string parsed by Color.parseColor, or
                // the main_color resource when that string is empty.
                AppDataItemBean appDataItemBean = Tools.getAppItem(getActivity());
                int mainColor = 0;
                if(appDataItemBean.color.equals(""))
                {
                    mainColor = getActivity().getResources().getColor(R.color.main_color);
                }
                else {
                    mainColor = Color.parseColor(appDataItemBean.color);
                }
                holder.txtTitle.setTextColor(mainColor);
            }
            else {
                holder.txtTitle.setTextColor(
                        getActivity().getResources().getColor(R.color.main_color_text)
                );
            }
            holder.txtTitle.setText(
                    newsClassItem.ib.biaoti
            );
            if(mOnItemClickLitener!=null)
            {
                holder.itemView.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Saving the old position lets both rows rebind, the old one to the text
                        // colour and the new one to the highlight. position is the value captured
                        // at bind time.
                        item.last = item.current;
                        item.current = position;
                        mClassAdapter.notifyItemChanged(item.last);
                        mClassAdapter.notifyItemChanged(item.current);
                        mOnItemClickLitener.onItemClick(holder.itemView, newsClassItem,position);
                    }
                });
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MyViewHolder holder = new MyViewHolder(
                    mLayoutInflater.inflate(R.layout.fragment_newsclass_rclv_item, parent, false)
            );
            return holder;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtTitle;
            public MyViewHolder(View view)
            {
                super(view);
                txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            }
        }
    }

    /**
     * Shows or hides mNewsClassChildFragment through its own fragment manager and commits at once.
     * Only Fragment.InstantiationException is caught, so the child fragment must already be
     * assigned when setValue calls this.
     */
    public void showFragment(boolean show){
        try {
            FragmentTransaction transaction = mNewsClassChildFragment.getFragmentManager().beginTransaction();
            if(show) {
                transaction.show(mNewsClassChildFragment);
            } else {
                transaction.hide(mNewsClassChildFragment);
            }
            transaction.commit();
        } catch (Fragment.InstantiationException e) {
            e.printStackTrace();
        }
    }

    public NewsClassChildFragment mNewsClassChildFragment = null;
    /**
     * This is the child count a tapped class must exceed before the sub-class row is shown; this
     * class only ever sets it to 0.
     */
    private int childlength = 0;
    private int selectclass = 0;
}
