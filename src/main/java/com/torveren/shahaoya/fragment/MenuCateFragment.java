/*
 * Shows a seller's shop menu categories in a grid and lets the seller open, add, rename or delete
 * a category. Each onResume fetches the category list, keeps it in mResponse and GlobalConfig, and
 * builds the grid adapter from its names. The adapter reports taps back through the Handler with
 * an action code and a row index. refreshMenu turns that index into a category and then opens its
 * items, shows the edit dialog or shows the delete dialog. A confirmed dialog goes through
 * editMenuTask, and on success the list is fetched again.
 */
package com.torveren.shahaoya.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.request.RequestCenter;
import com.torveren.billbean.response.MenuCateInfoResponse;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.torveren.shahaoya.R;
import com.torveren.shahaoya.activity.SellerActivity;
import com.torveren.shahaoya.adapter.MenuCateGridViewAdpater;
import com.torveren.shahaoya.base.BaseFragment;
import com.torveren.shahaoya.base.FragmentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuCateFragment extends BaseFragment {

    private View mView;
    private SellerActivity mActivity;
    private TextView tv_prompt;
    private GridView gv_shop_menu_cate;
    private ImageView header_back;
    private TextView header_title;
    private MenuCateInfoResponse mResponse;
    private MenuCateGridViewAdpater adapter;
    private RelativeLayout add_layout;
    private TextView header_add;
    /**
     * inputMenu and id hold the cate_name and cate_id of the row last chosen for edit or delete.
     * actionType is "add" or "edit" and is read when the edit dialog's OK button is pressed.
     * editMenuTask sends id with every add, edit or delete request.
     */
    private String inputMenu, outputMenu, actionType, id;
    private String title = null;
    private Handler handler;
    private int position = 3;

    public MenuCateFragment() {
        // The grid adapter is given this handler. arg1 carries the tapped row index and what
        // carries the action: 0 opens that category's items, 1 edits it and 2 deletes it. Any
        // other value only overwrites position.
        handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                position = msg.arg1;
                Log.i(TAG, "position = "+ position);
                switch (msg.what) {
                    case 0:
                        refreshMenu(0, position);
                        break;
                    case 1:
                        refreshMenu(1, position);
                        break;
                    case 2:
                        refreshMenu(2, position);
                        break;
                    default:
                        break;
                }

                super.handleMessage(msg);
            }
        };
    }

    /**
     * A single listener type is shared by the back arrow, the header add button and the
     * add-category row, which it tells apart by view id.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.header_back:
                    if (mActivity != null) {
                        mActivity.onBackPressed();
                    }
                    break;
                case R.id.header_add:
                    mActivity.replaceFragment(CommodityAddFragment.class, "CommodityAddFragment", null);
                    break;
                case R.id.add_layout:
                    editMenu(1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The row index is used directly on mResponse.menuCateInfoList, which is in the same order
     * getMenuCate used for the grid labels. So row 2 maps to the third category's cate_name and
     * cate_id.
     */
    private void refreshMenu(int type, int position) {
        if (type == 0) {
            toMenuItemFragment(position);
        } else if (type == 1) {
            inputMenu = mResponse.menuCateInfoList.get(position).cate_name;
            id = mResponse.menuCateInfoList.get(position).cate_id;
            editMenu(0);
        } else if (type == 2) {
            inputMenu = mResponse.menuCateInfoList.get(position).cate_name;
            id = mResponse.menuCateInfoList.get(position).cate_id;
            showDeleteDialog(inputMenu, id);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SellerActivity) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mView and reused whenever the view is recreated. It is
        // detached from any earlier parent before it is returned, because Android throws if a view
        // that still has a parent is added again.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_menu_cate, null);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        gv_shop_menu_cate = (GridView) view.findViewById(R.id.gv_shop_menu_cate);
        tv_prompt = (TextView) view.findViewById(R.id.tv_prompt);
        header_back = (ImageView) view.findViewById(R.id.header_back);
        header_title = (TextView) view.findViewById(R.id.header_title);
        add_layout = (RelativeLayout) view.findViewById(R.id.add_layout);
        header_add = (TextView) view.findViewById(R.id.header_add);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        header_back.setOnClickListener(new MyClickListener());
        header_title.setText("店铺商品");
        add_layout.setOnClickListener(new MyClickListener());
        header_add.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        Log.i(TAG, "onresume");
        // The list is reloaded on every resume, so the grid shows edits made here and changes made
        // while other screens were open.
        getShopMenuTask();
        super.onResume();
    }

    private void getShopMenuTask() {
        RequestCenter.getMenuTask(mActivity, new Response.Listener<MenuCateInfoResponse>() {
            @Override
            public void onResponse(MenuCateInfoResponse response, boolean obtainedFromCache) {
                // mResponse is replaced even when the reply carries a failure code, so later taps
                // index the latest list.
                mResponse = response;
                if (response != null) {
                    // "S0002" is the success code that the request handlers in this document check
                    // for.
                    if (response.code.equals("S0002")) {
                        refreshUI(true, response);
                    } else {
                        ToastHelper.AlertMessageInBottom(mActivity, response.data);
                        refreshUI(false, response);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    private void refreshUI(boolean isSuccess, MenuCateInfoResponse response) {
        if (isSuccess) {
            // refresh UI
            GlobalConfig.setMenuCateInfoResponse(response);
            tv_prompt.setVisibility(View.GONE);
            gv_shop_menu_cate.setVisibility(View.VISIBLE);
            // A new adapter is built on each successful load. It receives the handler so that grid
            // taps come back through handleMessage.
            adapter = new MenuCateGridViewAdpater(mActivity, handler, getMenuCate(response));
            gv_shop_menu_cate.setAdapter(adapter);
        } else {
            gv_shop_menu_cate.setVisibility(View.GONE);
            tv_prompt.setVisibility(View.VISIBLE);
            tv_prompt.setText(response.data);
        }
    }

    private String[] getMenuCate(MenuCateInfoResponse response) {
        // Copies only the category names, in list order, so grid row i matches menuCateInfoList
        // index i.
        int length = response.menuCateInfoList.size();
        String[] menuList = new String[length];
        for (int i = 0; i < length; i++) {
            menuList[i] = response.menuCateInfoList.get(i).cate_name;
        }
        return menuList;
    }

    private void editMenu(int type) {
        showEditDialog(type);
    }

    private void showEditDialog(int type) {
        AlertDialog.Builder builder;
        // Type 1 (add) clears the text field. Type 0 (edit) keeps the name that refreshMenu
        // stored, so the field opens pre-filled.
        if (type == 1) {
            title = "添加类别";
            actionType = "add";
            inputMenu = "";
        } else if (type == 0) {
            title = "修改类别";
            actionType = "edit";
        }

        builder = new AlertDialog.Builder(mActivity);
        View textEntryView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_menu_edit, null);
        final EditText et_menu = (EditText) textEntryView.findViewById(R.id.et_menu);
        et_menu.setText(inputMenu);
        builder.setTitle(title);
        builder.setView(textEntryView);
        // The text is read only when OK is pressed. actionType is read at that moment too, so it
        // is the value set by the latest call to showEditDialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                outputMenu = et_menu.getText().toString();
                editMenuTask(actionType, outputMenu);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }

    private void showDeleteDialog(String catename, String id) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("是否删除");
        builder.setMessage("确定删除" + catename + "分类?该分类下产品也将删除");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Sends the action "delete" with the id stored by refreshMenu. The name argument
                // only has to be non-empty to pass the check in editMenuTask.
                editMenuTask("delete", "inputMenu");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.create().show();
    }

    private void editMenuTask(String type, String name) {
        // An empty name sends no request and shows no message, so confirming a blank add or edit
        // dialog does nothing.
        if (!TextUtils.isEmpty(name)) {
            RequestCenter.editStoreMenuTask(mActivity,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response, boolean obtainedFromCache) {
                            if (response != null) {
                                try {
                                    JSONObject resultObj = new JSONObject(response);
                                    String code = resultObj.getString("code");
                                    String data = resultObj.getString("data");
                                    if (code.equals("S0002")) {
                                        ToastHelper.AlertMessageInBottom(mActivity, data);
                                        // On success the list is fetched again, which rebuilds the
                                        // grid and the global copy.
                                        getShopMenuTask();
                                    } else {
                                        ToastHelper.AlertMessageInBottom(mActivity, data);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    }, id, type, name);
        }
    }

    private void toMenuItemFragment(int position) {
        Bundle bundle = new Bundle();
        // MenuItemFragment.getParams reads this "position" value as an index into the globally
        // stored category list.
        bundle.putInt("position", position);
        mActivity.replaceFragment(MenuItemFragment.class, "MenuItemFragment", bundle);
    }

    @Override
    public boolean isSingleton() {
        return false;
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

}
