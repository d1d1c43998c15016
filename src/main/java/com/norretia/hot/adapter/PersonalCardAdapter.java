/*
 * Pages a list of private-service contacts in a ViewPager, one inflated card per entry, showing
 * picture, name, organisation and phone. instantiateItem builds each page through the
 * ButterKnife-bound ViewHolder and returns the page view itself as the page key; isViewFromObject
 * compares that key by identity and destroyItem removes it from the container. Tapping the phone
 * image or the call row opens a confirmation dialog in callPhone, whose confirm button hands the
 * number to the system dialer. Because getItemPosition always answers POSITION_NONE, a data-set
 * change makes the pager drop and rebuild every page.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.PersonButlerEntity;
import com.norretia.hot.widget.dialog.CustomDialog;

import java.util.List;

public class PersonalCardAdapter  extends PagerAdapter {

    private Context mContext;
    /**
     * The list reference is stored as given, and getCount and each page read it directly, so edits
     * to it show only after notifyDataSetChanged.
     */
    private List<PersonButlerEntity.PrivateServiceListBean> mData;
    private ViewHolder viewHolder = null;


    public PersonalCardAdapter(Context context, List<PersonButlerEntity.PrivateServiceListBean> allData) {
        mContext = context;
        mData = allData;
    }
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The key returned by instantiateItem is the page view, so a page matches a key only when
        // they are the same object.
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone forces a full rebuild on notifyDataSetChanged, so edits to
        // mData also reach pages already on screen.
        return POSITION_NONE;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem added, so removing it undoes that add.
        container.removeView((View) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // A new view is inflated for every page, since child order in the container need not
        // match the page position and a child there may still belong to a live page; its fields
        // are all set below.
        //返回给布局管理器的view
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_reservation_layout, null);
        ViewHolder viewHolder = new ViewHolder(view);
        view.setTag(viewHolder);
        // The page is added at the pager's full width and height before any data is bound to it.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // getDimension returns pixels as a float, and the cast truncates it, e.g. 7.5 becomes a
        // corner radius of 7.
        float radius=MyApplication.getContext().getResources().getDimension(R.dimen.width_theme_margin_2);
        MyApplication.getGlideUtils().loadRoundImage(mContext
                , (int) radius
                ,mData.get(position).getUrl(),viewHolder.personImage);
        viewHolder.personTitle.setText(mData.get(position).getName());
        // Stays empty when the entry has no phone, which makes both tap handlers below do nothing.
        String phone="";
        // The address row appears only for a non-empty organisation name; TextUtils.isEmpty treats
        // null as empty.
        if(!TextUtils.isEmpty(mData.get(position).getOrgName())){
            viewHolder.address.setVisibility(View.VISIBLE);
            //机构名称
            viewHolder.tvAgentMap.setText(mData.get(position).getOrgName());//地点
        }else {
            viewHolder.address.setVisibility(View.GONE);
        }
        // The same rule applies to the phone: the call row is hidden when the number is null or
        // empty.
        if(!TextUtils.isEmpty(mData.get(position).getPhone())){
            viewHolder.ll_goToCall.setVisibility(View.VISIBLE);
            phone=mData.get(position).getPhone();//电话
            viewHolder.tvAgentPhone.setText(mData.get(position).getPhone());
        }else {
            viewHolder.ll_goToCall.setVisibility(View.GONE);
        }
        // An effectively final copy, which the anonymous listeners below need in order to capture
        // the number.
        String finalPhone = phone;
        viewHolder.welfareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(finalPhone)){
                    callPhone(finalPhone );
                }
            }
        });
       // The call row and the phone image open the same dialog with the same number.
       viewHolder.ll_goToCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(finalPhone)){
                    callPhone(finalPhone);
                }
            }
        });
        // This is the same object as view: it is both the page shown and the key handed back to
        // the pager.
        return  viewHolder.mview;
    }


    /**
     * Shows a two-button dialog with the number as its text. The first callback dismisses it, and
     * the second opens the dialer.
     */
    private void callPhone(final String phone ) {
        final CustomDialog qlDialog = new CustomDialog(mContext);
        qlDialog.setTitle(mContext.getResources().getString(R.string.call_phone))
                .setBtnNum(2)
                .setBtnText(mContext.getResources().getString(R.string.cancel),mContext.getResources().getString(R.string.call))
                .setContentIsShow(true)
                .setContent(phone)
                .setContentColor(mContext.getResources().getColor(R.color.text_666))
                .show();
        // Set after show, so a tap outside the dialog does not close it and only the two buttons
        // can.
        qlDialog.setCanceledOnTouchOutside(false);
        // The callbacks follow the order of the button texts above: cancel first, then call.
        qlDialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
             qlDialog.dismiss();
                    } },
                  new OnBtnClickL(){
                    @Override
                    public void onBtnClick() {
                             // ACTION_DIAL opens the dialer with the number filled in and does not
                             // place the call itself.
                             Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                             // The intent is started only when some activity can handle it;
                             // otherwise the dialog just closes.
                             if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                                 mContext.startActivity(intent);
                             }
                             qlDialog.superDismiss();

                            }
                        } );


    }


    /**
     * Holds the seven views of one page, filled by ButterKnife through the generated binding
     * class.
     */
    class ViewHolder {
        @BindView(R.id.phone_image)
        ImageView welfareImage;
        @BindView(R.id.person_image)
        ImageView personImage;
        @BindView(R.id.person_title)
        TextView personTitle;
        @BindView(R.id.tv_agentMap)
        TextView tvAgentMap;
        @BindView(R.id.tv_agentPhone)
        TextView tvAgentPhone;
        @BindView(R.id.address)
        LinearLayout address;
        @BindView(R.id.ll_goToCall)
        LinearLayout ll_goToCall;

        View mview;
        ViewHolder(View view) {
            // Fills the @BindView fields from view. A required id that is missing throws here.
            ButterKnife.bind(this, view);
            // The tag carries this holder, so the holder can be reached from the page view.
            view.setTag(this);
            // The page root, which instantiateItem returns as the page key.
            mview=view;
        }
    }
}
