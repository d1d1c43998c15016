/*
 * Shows picked images in a RecyclerView grid, with a trailing "add photo" placeholder while fewer
 * than maxImgCount images are held. fitImages copies the caller's list and decides whether to
 * append the placeholder, and isAdded records that choice for getImages and bind. Tapping a row
 * reports its position, or -1 for the placeholder, to the item listener. A row's delete badge
 * instead hands a shortened list to the GrideViewCallback.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：适配器
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> mData; //图片
    private int maxImgCount;          //允许选择图片最大数
    /**
     * True only when mData ends with an empty ImageItem that serves as the placeholder.
     */
    private boolean isAdded; //判断当前数据集是否包含占位图标

    private OnRecyclerViewItemClickListener listener;
    private GrideViewCallback grideViewCallback;


    public void setGrideViewCallback(GrideViewCallback grideViewCallback) {
        this.grideViewCallback = grideViewCallback;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void fitImages(List<ImageItem> data){
        //数据源data，判断data加载的图片数量
        mData = new ArrayList<>(data);
        KLog.e("data的长度",mData.size());
        // getItemCount is the copied size before any placeholder is added. With maxImgCount 3, two
        // images give three items including the placeholder, while three images give no
        // placeholder.
        if (getItemCount() < maxImgCount){
            mData.add(new ImageItem());
            isAdded = true;
        }else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages() {
        //当存在添加图片的itemview时，获取data时应删除最后的添加图片item
        return isAdded ? new ArrayList<>(mData.subList(0, mData.size() - 1)) : mData;
    }


    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount) {
        this.mContext = mContext;
        // maxImgCount is assigned before fitImages runs because fitImages compares against it.
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        fitImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.item_suggest, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectedPicViewHolder holder, final int position) {
        holder.bind(position);
    }



    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView circle_del;

        private int clickPosition;//当前点击item的position

        public SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);

            circle_del = itemView.findViewById(R.id.circle_del);
        }

        public void bind(final int position) {
            itemView.setOnClickListener(this);
            ImageItem item = mData.get(position);

            // The placeholder shows a fixed icon, hides the delete badge and reports -1 when
            // tapped.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.suggest_photo);

                clickPosition = -1;
                circle_del.setVisibility(View.GONE);

            } else {
                circle_del.setVisibility(View.VISIBLE);
                MyApplication.getGlideUtils().loadRoundImage(mContext,4,item.path,iv_img);

                clickPosition = position;

                // data is taken at bind time and excludes the placeholder. When there is no
                // placeholder it is mData itself, so the removal below changes the adapter's list
                // too.
                final List<ImageItem> data = getImages();
                KLog.e("index","操作的结合大小"+data.size());

                  //接口回调
                circle_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter is not refreshed here; the callback receives the remaining
                        // images, for example to pass back through fitImages. grideViewCallback is
                        // called without a null check, so it must be set before any delete tap.
                        data.remove(position);
                        grideViewCallback.callback(data);
                        KLog.e("index","当前操作的图片id"+position+"删除后的集合大小"+mData.size());
                    }
                });
            }




        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }

    public interface GrideViewCallback {
        void callback(List<ImageItem> list);
    }
    //RecyclerView 的click事件
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }
}
