/*
 * Keeps the locally stored cart in step with user actions. Each static method takes a CartBean and
 * acts only when it holds at least one commodity. Depending on the method, it drops, creates,
 * fills or clears the cart table through SHYDBOperation, and saves or removes the shopId, cateName
 * and agent_fee keys in shared preferences. The methods differ only in which of these steps they
 * run: a different shop drops and recreates the table, a first purchase only creates it, and the
 * same shop only appends. A null or empty bean changes nothing and shows a toast only when
 * Log.isDebug() is true.
 */
package com.torveren.shahaoya.common;

import android.content.Context;

import com.torveren.billbean.bean.CartBean;
import com.torveren.billbean.db.SHYDBOperation;
import com.torveren.billbean.utils.SharedPreferencesHelper;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.log.Log;

public class CartHelper {

    /**
     * 点击“加入购物车”:If two diff shops' items needs to be purchased
     */
    public static void purchaseDiffShopOperation(Context context, CartBean cartBean){
        // Null is checked before size, so a null bean falls through to the else branch instead of
        // touching the database.
        if(cartBean!=null&&cartBean.commodityList.size()>0){
            SHYDBOperation shydbOperation = new SHYDBOperation(context);
            // The drop must come before the create so that the new table holds only this bean's
            // items.
            shydbOperation.deleteTableCart();//删除上一家的购物车
            shydbOperation.createTableCart();//创建新的购物车
            shydbOperation.insertCommodityList(cartBean.commodityList);//将数据存在数据库里
            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(context);
            spHelper.putStringValue("shopId", cartBean.shopId);//存储本次选中项的外卖ID、类型和最低配送额
            spHelper.putStringValue("cateName",cartBean.cateName);
            spHelper.putStringValue("agent_fee", cartBean.agent_fee);
        }else {
            if (Log.isDebug()){
                ToastHelper.AlertMessageInBottom(context, "purchaseOperation有问题");
            }
        }
    }

    /**
     * If it's the first time purchase
     */
    public static void purchaseFirstTimeOperation(Context context, CartBean cartBean){
        if(cartBean!=null&&cartBean.commodityList.size()>0){
            SHYDBOperation shydbOperation = new SHYDBOperation(context);
            // Skips the drop that purchaseDiffShopOperation runs before creating the table.
            shydbOperation.createTableCart();//创建新的购物车
            shydbOperation.insertCommodityList(cartBean.commodityList);//将数据存在数据库里
            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(context);
            spHelper.putStringValue("shopId", cartBean.shopId);//存储本次选中项的外卖ID、类型和最低配送额
            spHelper.putStringValue("cateName",cartBean.cateName);
            spHelper.putStringValue("agent_fee", cartBean.agent_fee);
        }else {
            if (Log.isDebug()){
                ToastHelper.AlertMessageInBottom(context, "purchaseFirstTimeOperation有问题");
            }
        }
    }

    /**
     * 点击“加入购物车”:If the same shop's items needs to be purchased
     */
    public static void purchaseSameShopOperation(Context context, CartBean cartBean){
        if(cartBean!=null&&cartBean.commodityList.size()>0){
            SHYDBOperation shydbOperation = new SHYDBOperation(context);
            // The table is neither dropped nor created here, so this call appends to a cart table
            // left by an earlier first-time or different-shop purchase.
            shydbOperation.insertCommodityList(cartBean.commodityList);//将数据存在数据库里
            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(context);
            // The shop keys are written again even for the same shop, so the stored cateName and
            // agent_fee always follow the latest bean.
            spHelper.putStringValue("shopId", cartBean.shopId);//存储本次选中项的外卖ID、类型和最低配送额
            spHelper.putStringValue("cateName",cartBean.cateName);
            spHelper.putStringValue("agent_fee", cartBean.agent_fee);
        }else {
            if (Log.isDebug()){
                ToastHelper.AlertMessageInBottom(context, "purchaseTheSameShopOperation有问题");
            }
        }
    }

    /**
     * 点击“查看购物车”: 重建购物车
     */
    public static void ConfirmCartOperation(Context context, CartBean cartBean){
        if(cartBean!=null&&cartBean.commodityList.size()>0){
            SHYDBOperation shydbOperation = new SHYDBOperation(context);
            shydbOperation.deleteTableCart();//删除上一家的购物车
            shydbOperation.createTableCart();//创建新的购物车
            // Unlike the purchase methods, this leaves the stored shopId, cateName and agent_fee
            // as they were.
            shydbOperation.insertCommodityList(cartBean.commodityList);//将数据存在数据库里
        }else {
            if (Log.isDebug()){
                ToastHelper.AlertMessageInBottom(context, "ConfirmCartOperation有问题");
            }
        }
    }

    /**
     * 点击“提交订单”: 清空购物车及所存的店铺信息
     */
    public static void SubmitOrderOperation(Context context, CartBean cartBean){
        if(cartBean!=null&&cartBean.commodityList.size()>0){
            SHYDBOperation shydbOperation = new SHYDBOperation(context);
            // The table is dropped and not recreated, so the next insert has to come after a
            // method that calls createTableCart.
            shydbOperation.deleteTableCart();
            SharedPreferencesHelper spHelper = SharedPreferencesHelper.getInstance(context);
            // Removes exactly the three keys that the purchase methods write.
            spHelper.removeTag("shopId");
            spHelper.removeTag("cateName");
            spHelper.removeTag("agent_fee");
        }else {
            if (Log.isDebug()){
                ToastHelper.AlertMessageInBottom(context, "SubmitOrderOperation有问题");
            }
        }
    }
}
