/*
 * Shows a dialog where the player picks vouchers to apply to a purchase, then reports the choice
 * back. The ticket list and goods price come in the fragment arguments. initData splits the
 * tickets into a usable list with multi-choice and an unusable list, and seeds the selection from
 * tickets already flagged as in use. Row clicks, the no-ticket radio button and the restore button
 * all edit the shared muselist/mSelectlist pair and the use flags on the same ticket objects, then
 * redraw the selected count and the capped discount. Pressing OK passes the selection and the full
 * list to CallBackUtil and closes the dialog.
 */
package cn.alleria.gameplatfrom.core.presentation.view.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.alleria.gameplatfrom.core.presentation.model.TicketListDto;
import cn.alleria.gameplatfrom.core.presentation.view.adapter.NoTicketAdapter;
import cn.alleria.gameplatfrom.core.presentation.view.adapter.TicketAdapter;
import cn.alleria.gameplatfrom.core.presentation.view.base.BaseDialogFragment;
import cn.alleria.gameplatfrom.core.utils.CallBackUtil;
import cn.alleria.gameplatfrom.core.utils.HDLog;
import cn.alleria.gameplatfrom.core.utils.ResourcesUtil;
import cn.alleria.gameplatfrom.core.utils.SystemUtils;

import java.util.ArrayList;

/**
 * @ClassName: HDPaymentTicketListFagment.java
 * @Description:充值功能
 */
public class HDPaymentTicketListFagment extends BaseDialogFragment implements
        View.OnClickListener, DialogInterface.OnDismissListener {
    public static final int FAILED = 0; //失败
    public static final int SUCCESS = 1; //成功
    private Activity mActivity;
    private ImageButton mBackBtn;//返回按钮
    private int mType;
    private TextView mUsenumber;//使用数量
    private TextView mUsemoney;//使用金额
    private Button mOK;
    private ListView mListView;//可用代金券
    private ListView mNoListView;//不可用代金券
    private TextView mUseTicketBtn;
    private TextView mUseText;//可用
    private TextView mUseLine;
    private LinearLayout mUseBtn;
    private TextView mUnusableText;//不可用
    private LinearLayout mUnusableBtn;
    /**
     * Format pattern read from a string resource; initData fills it with uselistsize to build the
     * usable tab label.
     */
    private String useString;//可用代金券数量
    private int uselistsize;//可用代金券数量
    private String unusableString;//不可用代金券数量
    private TextView mUnusableLine;
    private int unusablelistsize;//不可用代金券数量
    private RadioButton noTicket;
    private ImageButton minfo;
    /**
     * Set to false once the no-ticket option is chosen; it is never set back to true in this
     * class.
     */
    private boolean mRadbtnstate = true;
    private LinearLayout useLiner;
    private LinearLayout unusableLiner;

    private TicketAdapter mAdapter;
    private NoTicketAdapter mNoAdapter;
    /**
     * Holds the same ticket objects that muselist, munusablelist and mSelectlist refer to, so
     * setUse calls made through those lists show up here when OK hands this list to the callback.
     */
    private ArrayList<TicketListDto> mTicketlist;
    private Bundle mBundle;
    private String mGoodsprice;
    private double mGoodspr;

    /**
     * Usable tickets in display order; the list view positions index into this list.
     */
    private ArrayList<TicketListDto> muselist = new ArrayList<TicketListDto>();
    private ArrayList<TicketListDto> munusablelist = new ArrayList<TicketListDto>();
    /**
     * Tickets currently applied. The click handlers keep it matched to the entries in muselist
     * whose use flag is true.
     */
    private ArrayList<TicketListDto> mSelectlist = new ArrayList<TicketListDto>();//选择的代金券
    private ArrayList<TicketListDto> mTicketlistold = new ArrayList<TicketListDto>();
    /**
     * Read from the "noticket" argument; the value 1 makes initData start with the no-ticket
     * option selected.
     */
    private int noTicketState = 0;//无代金券状态  1- 无，0-有

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views it looks up.
        // initEvent runs last, once those views exist.
        View view = inflater.inflate(ResourcesUtil.getLayout("sdk_hd_dialog_pay_ticket_list"), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }


    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        HDLog.e("onAttach======");
        // Kept for building the adapters and reading colors in initData. The lifecycle attaches
        // the fragment before onCreateView, so it is set in time.
        this.mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initView(View view) {
        // Every view is found through a resource id that ResourcesUtil resolves from its name at
        // runtime.
        mBackBtn = (ImageButton) view.findViewById(ResourcesUtil
                .getId("sdk_hd_dialog_pay_ticket_list_back"));
        mUseBtn = (LinearLayout) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_use_linear"));
        mUseText = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_use"));
        mUseLine = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_use_line"));
        useLiner = (LinearLayout) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_use_main_linear"));
        mUnusableBtn = (LinearLayout) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_usable_linear"));
        mUnusableText = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_usable"));
        mUnusableLine = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_useable_line"));
        unusableLiner = (LinearLayout) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_useable_main_linear"));
        mUsenumber = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_number"));
        mUsemoney = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_price"));
        noTicket = (RadioButton) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_no_radioButton"));
        mUseTicketBtn = (TextView) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_useticket_btn"));
        mOK = (Button) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_ticket_ok_btn"));
        mNoListView = (ListView) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_ticket_no_listView"));
        mListView = (ListView) view.findViewById(ResourcesUtil.getId("hd_sdk_pay_ticket_listView"));
        minfo = (ImageButton) view.findViewById(ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_info"));
        //隐藏分割线
        mNoListView.setCacheColorHint(0);
        // A divider height of 0 together with a cache color hint of 0 draws the rows with no
        // separators and no tinted scroll cache.
        mNoListView.setDividerHeight(0);
        mNoListView.setVerticalScrollBarEnabled(true);
        //隐藏分割线
        mListView.setCacheColorHint(0);
        mListView.setDividerHeight(0);
        mListView.setVerticalScrollBarEnabled(true);
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        // Needs the "ticket_info" and "goodsprice" arguments. A missing bundle or ticket list
        // throws here, before any view is filled.
        mTicketlist = (ArrayList<TicketListDto>) mBundle.getSerializable("ticket_info");
        mGoodsprice = mBundle.getString("goodsprice");
        noTicketState = mBundle.getInt("noticket");//无代金券状态  1- 无，0-有
        // Double.valueOf throws if the price string is null or not numeric, so the caller must
        // pass a parseable price such as "30.00".
        mGoodspr = Double.valueOf(mGoodsprice);
        //分成可用与不可用
        for (int j = 0; j < mTicketlist.size(); j++) {
            //判断是否可用
            if (mTicketlist.get(j).isUsable()) {
                // Sorts by isUsable. Usable tickets that are already flagged as in use also go
                // into mSelectlist, so earlier choices reappear as selected.
                muselist.add(mTicketlist.get(j));//可用集合
                if (mTicketlist.get(j).isUse()) {
                    mSelectlist.add(mTicketlist.get(j));//用户选择的
                }
            } else {
                munusablelist.add(mTicketlist.get(j));//不可用
            }
        }
        uselistsize = muselist.size();//可用代金券个数
        unusablelistsize = munusablelist.size();//不可用代金券
        useString = getResources().getString(ResourcesUtil.getString("sdk_hd_pay_list_itme_4"));
        unusableString = getResources().getString(ResourcesUtil.getString("sdk_hd_pay_list_itme_5"));
        // Fills each tab label with its count. For example, three usable tickets put 3 into the
        // usable pattern.
        String sFinaluse = String.format(useString, uselistsize);
        String sFinalunusable = String.format(unusableString, unusablelistsize);
        mUseText.setText(sFinaluse);//可用个数
        mUnusableText.setText(sFinalunusable);//不可用个数
        //代金券
        if (muselist.size() > 0) {
            // The count and amount are written only when at least one usable ticket exists;
            // otherwise the views keep their layout text.
            mUsenumber.setText("" + mSelectlist.size());
            //求和
            double money = 0.0;
            for (int j = 0; j < mSelectlist.size(); j++) {
                money += mSelectlist.get(j).getMoney();
            }
            //比较面值与总额度
            if (mGoodspr >= money) {
                // The discount shown is capped at the goods price. With a price of 30 and selected
                // tickets worth 20 and 15, the sum is 35, so 30 is shown.
                mUsemoney.setText("" + SystemUtils.round(money, 2));
            } else {
                mUsemoney.setText("" + SystemUtils.round(mGoodspr, 2));
            }
        }
        // The usable adapter also gets the list view, while the unusable adapter gets only its
        // list.
        mAdapter = new TicketAdapter(mActivity, muselist, mListView);
        mNoAdapter = new NoTicketAdapter(mActivity, munusablelist);

        mListView.setAdapter(mAdapter);
        // Multi-choice mode lets several rows stay checked, matching the type-0 rule in the click
        // handler below.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Choosing any row unselects the no-ticket radio button and recolors the restore
                // button.
                noTicket.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_n"));
                ColorStateList colors = mActivity.getResources().getColorStateList(ResourcesUtil.getColor("sdk_hd_2ab4e9"));
                mUseTicketBtn.setTextColor(colors);

                // Clicking a row that is already in use turns it off and removes every selected
                // entry with the same id. Then the count and the capped sum are recomputed.
                if (muselist.get(position).isUse()) {
                    muselist.get(position).setUse(false);
                    int ticketId = muselist.get(position).getId();
                    // Walks backwards so that removing an index does not shift the entries still
                    // to be checked.
                    for (int j = mSelectlist.size() - 1; j >= 0; j--) {
                        TicketListDto info = mSelectlist.get(j);
                        if (info != null && info.getId() == ticketId) {
                            mSelectlist.remove(j);
                        }
                    }

                    mUsenumber.setText("" + mSelectlist.size());
                    //求和
                    double money = 0.0;
                    for (int j = 0; j < mSelectlist.size(); j++) {
                        money += mSelectlist.get(j).getMoney();
                    }
                    //比较面值与总额度
                    if (mGoodspr >= money) {
                        mUsemoney.setText("" + SystemUtils.round(money, 2));
                    } else {
                        mUsemoney.setText("" + SystemUtils.round(mGoodspr, 2));
                    }
                } else if (mSelectlist.size() > 0) {
                    // The first selected ticket sets the mode. Type 0 tickets can be combined with
                    // each other. Any other type replaces what is selected.
                    int type = mSelectlist.get(0).getType();
                    if (type == 0) {
                        // A type-0 ticket added beside existing type-0 selections just stacks. For
                        // example, two type-0 tickets worth 5 and 10 give a count of 2 and a sum
                        // of 15.
                        if (type == muselist.get(position).getType()) {
                            muselist.get(position).setUse(true);
                            mSelectlist.add(muselist.get(position));
                        } else {
                            // A different type was clicked while type-0 tickets were held. Every
                            // selected type-0 ticket is dropped and its use flag cleared by id in
                            // muselist, and then the clicked ticket becomes the only selection.
                            for (int j = mSelectlist.size() - 1; j >= 0; j--) {
                                TicketListDto info = mSelectlist.get(j);
                                if (info != null && info.getType() == type) {
                                    mSelectlist.remove(j);
                                    for (int h = muselist.size() - 1; h >= 0; h--) {
                                        TicketListDto info1 = muselist.get(h);
                                        if (info1 != null && info1.getId() == info.getId()) {
                                            muselist.get(h).setUse(false);
                                        }
                                    }
                                }
                            }
                            muselist.get(position).setUse(true);
                            mSelectlist.add(muselist.get(position));
                        }
                    } else {
                        // With a non-zero first type, all selections of that type are cleared
                        // before the clicked one is added. Clicking a second type-1 ticket
                        // therefore swaps it in, and the count stays at 1.
                        for (int j = mSelectlist.size() - 1; j >= 0; j--) {
                            TicketListDto info = mSelectlist.get(j);
                            if (info != null && info.getType() == type) {
                                mSelectlist.remove(j);
                                //删除原来集合里选中的
                                for (int h = muselist.size() - 1; h >= 0; h--) {
                                    TicketListDto info1 = muselist.get(h);
                                    if (info1 != null && info1.getId() == info.getId()) {
                                        muselist.get(h).setUse(false);
                                    }
                                }
                            }
                        }

                        muselist.get(position).setUse(true);
                        mSelectlist.add(muselist.get(position));
                    }

                    mUsenumber.setText("" + mSelectlist.size());
                    //求和
                    double money = 0.0;
                    for (int j = 0; j < mSelectlist.size(); j++) {
                        money += mSelectlist.get(j).getMoney();
                    }
                    //比较面值与总额度
                    if (mGoodspr >= money) {
                        mUsemoney.setText("" + SystemUtils.round(money, 2));
                    } else {
                        mUsemoney.setText("" + SystemUtils.round(mGoodspr, 2));
                    }
                } else {
                    // Nothing was selected, so the clicked ticket simply becomes the first
                    // selection, whatever its type.
                    muselist.get(position).setUse(true);
                    mSelectlist.add(muselist.get(position));

                    mUsenumber.setText("" + mSelectlist.size());
                    //求和
                    double money = 0.0;
                    for (int j = 0; j < mSelectlist.size(); j++) {
                        money += mSelectlist.get(j).getMoney();
                    }
                    //比较面值与总额度
                    if (mGoodspr >= money) {
                        mUsemoney.setText("" + SystemUtils.round(money, 2));
                    } else {
                        mUsemoney.setText("" + SystemUtils.round(mGoodspr, 2));
                    }
                }
                // Redraws the rows so their checked look follows the changed use flags.
                mAdapter.notifyDataSetChanged();
            }
        });

        mNoListView.setAdapter(mNoAdapter);
        // Runs after the adapters are set, because noTicketdate calls notifyDataSetChanged on
        // mAdapter.
        if (noTicketState == 1) {
            noTicketdate();
        }
    }

    @Override
    protected void initEvent() {
        mBackBtn.setOnClickListener(this);
        mUseBtn.setOnClickListener(this);
        mUnusableBtn.setOnClickListener(this);
        noTicket.setOnClickListener(this);
        mUseTicketBtn.setOnClickListener(this);
        mOK.setOnClickListener(this);
        minfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked id with an id looked up by name, so the resource names
        // here must match the ones used in initView.
        if (v.getId() == ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_back")) {
            dismiss();
        } else if (v.getId() == ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_info")) {
            // The cast that follows needs the host activity to be HDPaymentActivity. It swaps in
            // the web fragment with the FAQ page code.
            Bundle bundle = new Bundle();
            bundle.putString("key_url_code", "n_faq.html");
            ((HDPaymentActivity) mActivity).changeFragment("HDWebFragment", bundle);
        } else if (v.getId() == ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_use_linear")) {
            // The usable tab gets the highlight color and the other tab gets the muted color. The
            // OK button is shown only on this tab.
            ColorStateList colors = mActivity.getResources().getColorStateList(ResourcesUtil.getColor("sdk_hd_2ab4e9"));
            mUseLine.setTextColor(colors);
            mUseText.setTextColor(colors);

            mUnusableLine.setTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("sdk_hd_868686")));
            mUnusableText.setTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("sdk_hd_868686")));

            mUseLine.setVisibility(View.VISIBLE);
            mUnusableLine.setVisibility(View.GONE);
            useLiner.setVisibility(View.VISIBLE);
            unusableLiner.setVisibility(View.GONE);
            mOK.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_usable_linear")) {
            ColorStateList colors = mActivity.getResources().getColorStateList(ResourcesUtil.getColor("sdk_hd_2ab4e9"));
            // The unusable tab hides OK, so a confirmation can only come from the usable tab.
            mOK.setVisibility(View.GONE);

            mUnusableLine.setVisibility(View.VISIBLE);
            mUseLine.setVisibility(View.GONE);

            mUseLine.setTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("sdk_hd_868686")));
            mUseText.setTextColor(mActivity.getResources().getColor(ResourcesUtil.getColor("sdk_hd_868686")));

            mUnusableLine.setTextColor(colors);
            mUnusableText.setTextColor(colors);

            useLiner.setVisibility(View.GONE);
            unusableLiner.setVisibility(View.VISIBLE);
        } else if (v.getId() == ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_no_radioButton")) {
            noTicketdate();
        } else if (v.getId() == ResourcesUtil.getId("sdk_hd_dialog_pay_ticket_list_useticket_btn")) {
            // Restores the selection from the ticket list held by HDPaymentModeFragment, run
            // through SystemUtils.clone, and drops the edits made in this dialog.
            noTicket.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_n"));
            ColorStateList colors = mActivity.getResources().getColorStateList(ResourcesUtil.getColor("sdk_hd_c9edfb"));
            mUseTicketBtn.setTextColor(colors);
            mTicketlist = SystemUtils.clone(HDPaymentModeFragment.mTicketlistold);
            // An empty snapshot leaves muselist and mSelectlist as they were. Only these two lists
            // are rebuilt; munusablelist and the tab labels keep their values from initData.
            if (mTicketlist.size() > 0) {
                // The existing list objects are cleared and refilled in place rather than
                // replaced, so the adapter built in initData keeps the same muselist object.
                muselist.clear();
                mSelectlist.clear();
                for (int j = 0; j < mTicketlist.size(); j++) {
                    //判断是否可用
                    if (mTicketlist.get(j).isUsable()) {
                        muselist.add(mTicketlist.get(j));//可用集合
                        if (mTicketlist.get(j).isUse()) {
                            mSelectlist.add(mTicketlist.get(j));//用户选择的
                        }
                    }
                }
            }
            // Uses the same capped sum as initData. For example, a restored selection worth 12
            // with a price of 10 shows 10.
            if (muselist.size() > 0) {
                mUsenumber.setText("" + mSelectlist.size());
                //求和
                double money = 0.0;
                for (int j = 0; j < mSelectlist.size(); j++) {
                    money += mSelectlist.get(j).getMoney();
                }
                //比较面值与总额度
                if (mGoodspr >= money) {
                    mUsemoney.setText("" + SystemUtils.round(money, 2));
                } else {
                    mUsemoney.setText("" + SystemUtils.round(mGoodspr, 2));
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == ResourcesUtil.getId("hd_sdk_pay_ticket_ok_btn")) {
            // Hands back the selected tickets and the full list, whose use flags reflect the
            // clicks above, before the dialog closes.
            CallBackUtil.doCallBack(mSelectlist, mTicketlist);
            dismiss();
        }
    }

    /**
     * The bundle must carry the keys that initData reads. The style is set here so that every
     * instance opens with the same dialog theme.
     */
    public static HDPaymentTicketListFagment newInewInstance(Bundle bundle) {
        HDPaymentTicketListFagment fragment = new HDPaymentTicketListFagment();
        fragment.setArguments(bundle);
        fragment.setStyle(BaseDialogFragment.STYLE_NORMAL, ResourcesUtil.getStyle("sdk_hd_pay_mian_dialog"));
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        HDLog.e("onDismiss======");
        super.onDismiss(dialog);
    }

    /**
     * Applies the no-ticket choice. It marks the radio button as pressed, shows a count of 0 and
     * an amount of 0.00, and clears every use flag and the selection.
     */
    private void noTicketdate() {
        noTicket.setBackgroundResource(ResourcesUtil.getDrawable("sdk_hd_radiobutton_p"));
        ColorStateList colors = mActivity.getResources().getColorStateList(ResourcesUtil.getColor("sdk_hd_2ab4e9"));
        mUseTicketBtn.setTextColor(colors);
        mRadbtnstate = false;
        mUsenumber.setText("0");
        mUsemoney.setText("0.00");
        // Clearing the flags on muselist also clears them on the shared objects in mTicketlist, so
        // a later OK reports no tickets in use.
        if (muselist.size() > 0) {
            for (int j = 0; j < muselist.size(); j++) {
                muselist.get(j).setUse(false);
            }
        }
        mSelectlist.clear();
        // The list view's checked positions are cleared too, so the rows no longer look selected
        // after the redraw.
        mListView.clearChoices();
        mAdapter.notifyDataSetChanged();
    }

}
