/*
 * A bottom dialog with two tabs, each holding a wheel picker over a city list: the first over the
 * domestic names, the second over the foreign ones. The constructor takes the tab titles and both
 * lists. onCreateView wires the buttons and calls init, which builds two identical pickers and
 * puts them in a ViewPager bound to the TabLayout. showDialog shows the dialog and then positions
 * both wheels and the tab. Confirming reports the name and index under the wheel on the current
 * page, plus "0" for domestic or "1" for foreign, through SureResult.
 */
package com.norretia.hot.widget.dialog;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.CityChoseAdapter;
import com.norretia.hot.adapter.TabViewPagerAdapter;
import com.norretia.hot.widget.tablayout.TabLayout;

import java.util.ArrayList;

public class CityChoseDialog extends BottomBaseDialog<CityChoseDialog> {

    private TabLayout tableLayout;
    private ViewPager viewPager;
    /**
     * These empty lists are replaced by the constructor's arguments, so the adapters wrap the
     * caller's lists.
     */
    private ArrayList<String> domesticCityNames=new ArrayList<>();
    private ArrayList<String> foresignCityNames=new ArrayList<>();
    private CityChoseAdapter domesticAdapter,foresignAdapter;
    private WheelView domesticPicker,foresignPicker;
    private TextView btn_chose,tv_cancel;
    private Activity activity;
    private ArrayList<View> vp_lists;
    private TabViewPagerAdapter vp_adapter;
    private View domesticView, foreignView;
    private SureResult sureResult;
    /**
     * Titles handed to TabViewPagerAdapter with the two pages, the domestic page first.
     */
    private String[] tabs;

    /**
     * strings gives the tab titles, mcenterCity the first page's list and moutCity the second
     * page's list.
     */
    public CityChoseDialog(Activity activity, String[] strings, ArrayList<String> mcenterCity,ArrayList<String> moutCity) {
        super(activity);
        this.activity=activity;
        this.tabs=strings;
        this.domesticCityNames=mcenterCity;
        this.foresignCityNames=moutCity;
    }
    public void setSureResult(SureResult sureResult){
        this.sureResult=sureResult;
    }
    @Override
    public View onCreateView() {
        View contentView= View.inflate(activity, R.layout.citychose,null);
        tableLayout=contentView.findViewById(R.id.tablayout_city);
        viewPager=contentView.findViewById(R.id.viewpagerone);
        btn_chose=contentView.findViewById(R.id.chose);
        tv_cancel=contentView.findViewById(R.id.tv_cancle);
        btn_chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 0 is the domestic picker, because init adds domesticView to the pager
                // first.
                if(viewPager.getCurrentItem()==0){
                    // setSureResult must have been called before the user confirms, since
                    // sureResult is used here without a null check.
                    sureResult.setSureResult(domesticCityNames.get(domesticPicker.getCurrentItem()),domesticPicker.getCurrentItem(),"0");
                }else{
                    sureResult.setSureResult(foresignCityNames.get(foresignPicker.getCurrentItem()),foresignPicker.getCurrentItem(),"1");
                }
                dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        init();
        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }
    private void init() {
        vp_lists=new ArrayList<View>();
        // The same layout is inflated twice, giving two independent pickers; each base_picker
        // lookup is scoped to its own inflated view.
        domesticView = LayoutInflater.from(activity).inflate(R.layout.basecitydialog, null);
        domesticPicker=(WheelView)domesticView.findViewById(R.id.base_picker);


        foreignView = LayoutInflater.from(activity).inflate(R.layout.basecitydialog, null);
        foresignPicker=(WheelView)foreignView.findViewById(R.id.base_picker);
        // Non-cyclic, so the wheel stops at the first and last city instead of wrapping; both
        // wheels get identical settings.
        domesticPicker.setCyclic(false);
        domesticPicker.setLineSpacingMultiplier(2.2f);
        domesticPicker.setPaintOutColor(activity.getResources().getColor(R.color.theme_text_light),activity.getResources().getColor(R.color.theme_color_E7453C)
        ,activity.getResources().getDimension(R.dimen.txt_19),activity.getResources().getDimension(R.dimen.txt_17),activity.getResources().getDimension(R.dimen.dimen_1),activity.getResources().getColor(R.color.white_f1));
        foresignPicker.setCyclic(false);
        foresignPicker.setLineSpacingMultiplier(2.2f);
        foresignPicker.setPaintOutColor(activity.getResources().getColor(R.color.theme_text_light),activity.getResources().getColor(R.color.theme_color_E7453C)
                ,activity.getResources().getDimension(R.dimen.txt_19),activity.getResources().getDimension(R.dimen.txt_17),activity.getResources().getDimension(R.dimen.dimen_1),activity.getResources().getColor(R.color.white_f1));


        domesticAdapter=new CityChoseAdapter(domesticCityNames);
        foresignAdapter=new CityChoseAdapter(foresignCityNames);
        vp_lists.add(domesticView);
        vp_lists.add(foreignView);

        vp_adapter=new TabViewPagerAdapter(tabs,vp_lists);
        viewPager.setAdapter(vp_adapter);
        // Binds the tabs to the pager so that switching tabs changes the page and the reverse.
        tableLayout.setupWithViewPager(viewPager);

        domesticPicker.setAdapter(domesticAdapter);

        foresignPicker.setAdapter(foresignAdapter);

    }

    /**
     * inIndex and outIndex must be valid positions in the domestic and foreign lists, since
     * confirming reads the list at the wheel's current item.
     */
    public void showDialog(int inIndex,int outIndex,String viewpagerIndex) {
        // The dim set here is reset to 0 by dismiss, so each showDialog call restores it.
        getWindow().setDimAmount(0.55f);
        // show() comes first because the pickers and pager are only created in onCreateView, which
        // runs when the dialog is first shown.
        show();
        domesticPicker.setCurrentItem(inIndex);
        foresignPicker.setCurrentItem(outIndex);
        // Any value other than "0" selects the foreign tab; a null value throws here.
        if(viewpagerIndex.equals("0")){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        getWindow().setDimAmount(0.0f);
    }

    public interface SureResult{
        /**
         * type is "0" for a domestic choice and "1" for a foreign one; position is the wheel index
         * within that list.
         */
        void setSureResult(String content,int position,String type);
    }
}
