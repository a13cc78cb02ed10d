/*
 * Builds query-string URLs for a remote API and queues one typed request task per call. Most
 * static methods start from constructPublicUrl, which puts the endpoint name, a token computed
 * from that name, a device key from AuthGenerate and a fixed version string into the query. Each
 * method then either appends its own parameters with "&" or collects them into a HashMap that it
 * passes to the task. Two methods, addCouponsTask and getRelateActionTask, take a finished URL
 * from the caller instead. Every method tags its task and hands it to the instance returned by
 * RequestManager.get(), and results come back only through the supplied listener; loginTask and
 * registerTask also write the credentials into the shared GlobalConfig.mPersonalInfo.
 */
package com.torveren.billbean.request;

import android.content.Context;
import android.text.TextUtils;

import com.torveren.billbean.auth.AuthGenerate;
import com.torveren.billbean.bean.CommodityCategory;
import com.torveren.billbean.bean.MerchantCategory;
import com.torveren.billbean.bean.MerchantDetail;
import com.torveren.billbean.bean.MessageBean;
import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.config.GlobalConfig;
import com.torveren.billbean.constance.IUrl;
import com.torveren.billbean.request.collect.RequestCollectListTask;
import com.torveren.billbean.request.common.RequestCommonGetTask;
import com.torveren.billbean.request.common.RequestCommonPostTask;
import com.torveren.billbean.request.cookbook.RequestCookBookCateTask;
import com.torveren.billbean.request.cookbook.RequestCookBookDetailTask;
import com.torveren.billbean.request.cookbook.RequestCookBookListTask;
import com.torveren.billbean.request.cookbook.RequestFoodClassTask;
import com.torveren.billbean.request.cookbook.RequestFoodDetailTask;
import com.torveren.billbean.request.cookbook.RequestFoodSubClassTask;
import com.torveren.billbean.request.search.RequestNearByPlaceTask;
import com.torveren.billbean.request.store.RequestStoreFoodCateTask;
import com.torveren.billbean.request.store.RequestStoreFoodListTask;
import com.torveren.billbean.request.store.RequestStoreMenuDetailTask;
import com.torveren.billbean.request.store.RequestStoreMenuTask;
import com.torveren.billbean.response.AddressListResponse;
import com.torveren.billbean.response.CollectResponse;
import com.torveren.billbean.response.ConnectorResponse;
import com.torveren.billbean.response.CookBookCateResponse;
import com.torveren.billbean.response.CookBookDetailResponse;
import com.torveren.billbean.response.CookBookInfoResponse;
import com.torveren.billbean.response.CouponsListResponse;
import com.torveren.billbean.response.FoodClassResponse;
import com.torveren.billbean.response.FoodDetailResponse;
import com.torveren.billbean.response.FoodSubClassResponse;
import com.torveren.billbean.response.MenuCateInfoResponse;
import com.torveren.billbean.response.NearByPlaceResponse;
import com.torveren.billbean.response.OrderDetailResponse;
import com.torveren.billbean.response.OrderListResponse;
import com.torveren.billbean.response.ShopDetailResponse;
import com.torveren.billbean.response.StoreFoodCateResponse;
import com.torveren.billbean.response.StoreFoodListResponse;
import com.torveren.billbean.response.StoreMenuResponse;
import com.torveren.billbean.response.UploadImageResponse;
import com.torveren.billcore.log.Log;
import com.torveren.billcore.volley.RequestManager;
import com.torveren.billcore.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：请求管理中心
 */
public class RequestCenter implements IUrl {

	/*
	 * 拼接公共请求地址（method、token、userkey、version）
	 * */
	public static String constructPublicUrl(Context context, String method) {
		// The base query already opens with "?" and carries four parameters. For example, method
		// "user.login" gives "...?method=user.login&token=T&userkey=U&version=V", where T is
		// AuthGenerate.getToken("user.login") and U is AuthGenerate.getUUID(context). The token is
		// recomputed from the method name on each call, so changing the method parameter in a
		// finished URL would leave a token computed for the old name. Values are appended as
		// given, with no URL encoding.
		StringBuffer sb = new StringBuffer("http://api.example").append("?")
				.append("method").append("=").append(method).append("&")
				.append("token").append("=")
				.append(AuthGenerate.getToken(method)).append("&")
				.append("userkey").append("=")
				.append(AuthGenerate.getUUID(context)).append("&")
				.append("version").append("=").append("1.0.6");

		// Callers append further parameters starting with "&" and rely on the "?" already being
		// present. A null argument appended to a StringBuffer becomes the text "null".
		return sb.toString();
	}

	/**
	 * The username and password go into the map given to RequestLoginTask rather than into the
	 * query, so the URL holds only the public parameters for "user.login".
	 */
	public static void loginTask(Context context, String username, String passwd, Response.Listener<UserInfo> listener) {
		String login_url = constructPublicUrl(context, "user.login");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("username", username);
		hashmap.put("password", passwd);

		// The credentials are stored in the shared GlobalConfig.mPersonalInfo before the request
		// is queued. They are therefore present there whether or not the login later succeeds.
		GlobalConfig.mPersonalInfo.setPassword(passwd);
		GlobalConfig.mPersonalInfo.setUserAccount(username);
		RequestLoginTask loginTask = new RequestLoginTask(login_url, hashmap, listener);
		// Tagging with the task's class name puts every login request under one tag.
		loginTask.setTag(RequestLoginTask.class.getName());
		// Queuing is the last step, and nothing here waits for or inspects the result; the outcome
		// reaches the caller only through the listener.
		RequestManager.get().add(loginTask);
	}


	/**
	 * Follows the loginTask pattern with endpoint "user.register" and an extra captcha entry. Like
	 * login, it overwrites the stored account and password in GlobalConfig.mPersonalInfo before
	 * any response arrives, so a failed registration still replaces values saved by an earlier
	 * login.
	 */
	public static void registerTask(Context context, String username, String passwd, String captcha, Response.Listener<UserInfo> listener) {
		String register_url = constructPublicUrl(context, "user.register");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("username", username);
		hashmap.put("password", passwd);
		GlobalConfig.mPersonalInfo.setPassword(passwd);
		GlobalConfig.mPersonalInfo.setUserAccount(username);
		hashmap.put("captcha", captcha);
		RequestRegisterTask registerTask = new RequestRegisterTask(register_url, hashmap, listener);
		registerTask.setTag(RequestRegisterTask.class.getName());
		RequestManager.get().add(registerTask);
	}

	/**
	 * Logout passes a null parameter map, so the only data sent is what constructPublicUrl puts in
	 * the query: method, token, userkey and version.
	 */
	public static void logoutTask(Context context, Response.Listener<String> listener) {
		String logout_url_temp = constructPublicUrl(context, "user.logout");
		RequestLogoutTask request = new RequestLogoutTask(logout_url_temp, null, listener);
		request.setTag(RequestLogoutTask.class.getName());
		RequestManager.get().add(request);
	}

	/**
	 * Requests a captcha through "user.captcha" with the username in the map. getVerifyCodeTask
	 * uses a different endpoint, "user.getcode", and the generic post task, so the two calls reach
	 * different server methods.
	 */
	public static void verifyTask(Context context, String username, Response.Listener<String> listener) {
		String verify_url = constructPublicUrl(context, "user.captcha");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("username", username);
		RequestVerifyCodeTask request = new RequestVerifyCodeTask(verify_url, hashmap, listener);
		request.setTag(RequestVerifyCodeTask.class.getName());
		RequestManager.get().add(request);
	}

	/**
	 * Searches places by coordinates alone. lng and lat go into the query as raw strings, so a
	 * null coordinate is sent as "lng=null".
	 */
	public static void getMerchantListTask(Context context, String lng, String lat, Response.Listener<ArrayList<MerchantCategory>> listener) {
		String merchant_category_url_temp = constructPublicUrl(context, "place.search");
		StringBuffer sb = new StringBuffer(merchant_category_url_temp).append("&")
				.append("lng").append("=").append(lng).append("&")
				.append("lat").append("=").append(lat);

		String merchant_category_url = sb.toString();
		RequestMerchantListTask requestMerchantInfoTask = new RequestMerchantListTask(merchant_category_url, null, listener);
		// getMerchantListWithCateIdTask uses the same task class and so the same tag; the tag
		// alone cannot tell the two searches apart.
		requestMerchantInfoTask.setTag(RequestMerchantListTask.class.getName());
		RequestManager.get().add(requestMerchantInfoTask);

	}

	/**
	 * The detail lookup puts id, lng and lat into the query in that order. For example, id "7",
	 * lng "120.1" and lat "30.2" give "&id=7&lng=120.1&lat=30.2" after the public parameters.
	 */
	public static void getMerchantDetailTask(Context context, String id, String lng, String lat, Response.Listener<MerchantDetail> listener) {
		String merchant_detail_url_temp = constructPublicUrl(context, "place.detail");
		StringBuffer sb = new StringBuffer(merchant_detail_url_temp).append("&")
				.append("id").append("=").append(id).append("&")
				.append("lng").append("=").append(lng).append("&")
				.append("lat").append("=").append(lat);
		String merchant_detail_url = sb.toString();
		RequestMerchantDetailTask request = new RequestMerchantDetailTask(merchant_detail_url, null, listener);
		request.setTag(RequestMerchantDetailTask.class.getName());
		RequestManager.get().add(request);
	}

	/**
	 * Requests the commodity categories of one shop through "shop.index" with the id as the added
	 * parameter. The listener receives an ArrayList of CommodityCategory from the task.
	 */
	public static void getCommodityCategoryTask(Context context, String id, Response.Listener<ArrayList<CommodityCategory>> listener) {
		String commodity_category_url_temp = constructPublicUrl(context, "shop.index");
		StringBuffer sb = new StringBuffer(commodity_category_url_temp).append("&").append("&")
				.append("id").append("=").append(id);
		String commodity_category_url = sb.toString();
		RequestCommodityCategoryTask requests = new RequestCommodityCategoryTask(commodity_category_url, null, listener);
		requests.setTag(RequestCommodityCategoryTask.class.getName());
		RequestManager.get().add(requests);
	}

	/**
	 * Needs no parameters beyond the public ones. The listener is typed to receive the category
	 * list as plain strings.
	 */
	public static void getMerchantCategoryTask(Context context, Response.Listener<ArrayList<String>> listener) {
		String merchant_category_url = constructPublicUrl(context, "place.cate");
		RequestMerchantCategoryTask requests = new RequestMerchantCategoryTask(merchant_category_url, null, listener);
		requests.setTag(RequestMerchantCategoryTask.class.getName());
		RequestManager.get().add(requests);

	}

	/*
	 * 按分类（cateid）和经纬度（lng、lat）查询商户列表
	 * */
	public static void getMerchantListWithCateIdTask(Context context, String cateid, String lng, String lat, Response.Listener<ArrayList<MerchantCategory>> listener) {
		// Uses the same "place.search" endpoint, task class and tag as getMerchantListTask. The
		// only difference is that cateid is inserted before the coordinates.
		String merchant_category_url_temp = constructPublicUrl(context, "place.search");
		StringBuffer sb = new StringBuffer(merchant_category_url_temp).append("&")
				.append("cateid").append("=").append(cateid).append("&")
				.append("lng").append("=").append(lng).append("&")
				.append("lat").append("=").append(lat);
		String merchant_category_url = sb.toString();
		RequestMerchantListTask requestMerchantInfoTask = new RequestMerchantListTask(merchant_category_url, null, listener);
		requestMerchantInfoTask.setTag(RequestMerchantListTask.class.getName());
		RequestManager.get().add(requestMerchantInfoTask);
	}

	/**
	 * Reads the address list using only the public parameters. Its AddressListResponse is the same
	 * type that the modify, delete and set-default calls deliver.
	 */
	public static void getAddressListTask(Context context, Response.Listener<AddressListResponse> listener) {
		String address_list_url = constructPublicUrl(context, "order.consignee_addresslist");
		RequestAddressListTask requests = new RequestAddressListTask(address_list_url, null, listener);
		requests.setTag(RequestAddressListTask.class.getName());
		RequestManager.get().add(requests);
	}

	/**
	 * Fetches the consignee address via "order.consignee_get". The listener is typed as String
	 * rather than a response class.
	 */
	public static void obtainAddressTask(Context context, Response.Listener<String> listener) {
		String obtain_address_url = constructPublicUrl(context, "order.consignee_get");
		RequestAddressTask requests = new RequestAddressTask(obtain_address_url, null, listener);
		requests.setTag(RequestAddressTask.class.getName());
		RequestManager.get().add(requests);
	}

	/**
	 * The caller owns the parameter map and chooses its keys, and the same map object is handed to
	 * RequestAddressModifyTask. In this signature the listener comes before the map, unlike
	 * loginTask.
	 */
	public static void modifyAddressTask(Context context, Response.Listener<AddressListResponse> listener, HashMap<String, String> hashmap) {
		String modify_address_url = constructPublicUrl(context, "order.consignee_address");
		RequestAddressModifyTask requests = new RequestAddressModifyTask(modify_address_url, hashmap, listener);
		requests.setTag(RequestAddressModifyTask.class.getName());
		RequestManager.get().add(requests);
	}

	/**
	 * The address id travels in the query as "&id=…" rather than in a map, so the task is given a
	 * null map.
	 */
	public static void delAddressTask(Context context, Response.Listener<AddressListResponse> listener, String id) {
		String del_address_url_temp = constructPublicUrl(context, "order.consignee_delete");
		StringBuffer sb = new StringBuffer(del_address_url_temp).append("&")
				.append("id").append("=").append(id);
		String delAddressUrl = sb.toString();

		RequestAddressDelTask requests = new RequestAddressDelTask(delAddressUrl, null, listener);
		requests.setTag(RequestAddressDelTask.class.getName());
		RequestManager.get().add(requests);
	}

	public static void setDefaultAddressTask(Context context, Response.Listener<AddressListResponse> listener, String id) {

		// Has the same shape as delAddressTask but targets "order.consignee_save". For id "12",
		// the URL ends in "&id=12".
		String set_default_address_url_temp = constructPublicUrl(context, "order.consignee_save");
		StringBuffer sb = new StringBuffer(set_default_address_url_temp).append("&").append("id").append("=").append(id);
		String defaultAddressUrl = sb.toString();

		RequestAddressDefaultTask requests = new RequestAddressDefaultTask(defaultAddressUrl, null, listener);
		requests.setTag(RequestAddressDefaultTask.class.getName());
		RequestManager.get().add(requests);
	}

	/**
	 * Reads the coupon list using only the public parameters.
	 */
	public static void getCouponsListTask(Context context, Response.Listener<CouponsListResponse> listener) {
		String coupons_list_url = constructPublicUrl(context, "coupons.coupons_list");
		RequestCouponsListTask requests = new RequestCouponsListTask(coupons_list_url, null, listener);
		requests.setTag(RequestCouponsListTask.class.getName());
		RequestManager.get().add(requests);
	}

	/**
	 * The URL is used exactly as passed, without constructPublicUrl, so nothing adds the method,
	 * token or userkey parameters here. The caller's URL has to carry whatever the endpoint
	 * requires.
	 */
	public static void addCouponsTask(Context context, Response.Listener<String> listener, String url) {
		RequestCouponsAddTask request = new RequestCouponsAddTask(url, null, listener);
		request.setTag(RequestCouponsAddTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void createOrderTask(Context context, Response.Listener<String> listener, HashMap<String, String> hashmap) {
		// Order creation sends the caller's map through RequestOrderCreateTask, while the URL
		// holds only the public parameters for "order.order_created".
		String order_create_url = constructPublicUrl(context, "order.order_created");
		RequestOrderCreateTask requests = new RequestOrderCreateTask(order_create_url, hashmap, listener);
		requests.setTag(RequestOrderCreateTask.class.getName());
		RequestManager.get().add(requests);
	}

	/*
	查询订单列表，pager、status 为空时不带该参数
	 * */
	public static void queryOrderListTask(Context context, Response.Listener<OrderListResponse> listener, String pager, String status) {
		// Only a null pager or status is left out; an empty string still adds the parameter. For
		// example, pager "" with status null gives "&pager=" and no status.
		String order_list_url_temp = constructPublicUrl(context, "order.order_list");
		StringBuffer sb = new StringBuffer(order_list_url_temp);

		if (pager != null) {
			sb.append("&").append("pager").append("=").append(pager);
		}

		if (status != null) {
			sb.append("&").append("status").append("=").append(status);
		}
		String queryOrderListUrl = sb.toString();

		RequestOrderListTask requests = new RequestOrderListTask(queryOrderListUrl, null, listener);
		requests.setTag(RequestOrderListTask.class.getName());
		RequestManager.get().add(requests);
	}

	//卖家
	public static void querySellerOrderListTask(Context context, Response.Listener<OrderListResponse> listener, String pager, String status) {
		// Differs from queryOrderListTask only in the "store.order_list" endpoint. It reuses
		// RequestOrderListTask and its tag, so buyer and seller list requests share one tag.
		String order_list_url_temp = constructPublicUrl(context, "store.order_list");
		StringBuffer sb = new StringBuffer(order_list_url_temp);

		if (pager != null) {
			sb.append("&").append("pager").append("=").append(pager);
		}

		if (status != null) {
			sb.append("&").append("status").append("=").append(status);
		}
		String queryOrderListUrl = sb.toString();

		RequestOrderListTask requests = new RequestOrderListTask(queryOrderListUrl, null, listener);
		requests.setTag(RequestOrderListTask.class.getName());
		RequestManager.get().add(requests);
	}

	/*
	订单详情
	 * */
	public static void obtainOrderDetailTask(Context context, Response.Listener<OrderDetailResponse> listener, String order_id) {
		// The order id is the single added parameter; for example, order_id "A1" yields
		// "&order_id=A1".
		String order_detail_url_temp = constructPublicUrl(context, "order.order_detail");
		StringBuffer sb = new StringBuffer(order_detail_url_temp).append("&").append("order_id").append("=").append(order_id);
		String orderDetailUrl = sb.toString();
		RequestOrderDetailTask requests = new RequestOrderDetailTask(orderDetailUrl, null, listener);
		requests.setTag(RequestOrderDetailTask.class.getName());
		RequestManager.get().add(requests);
	}

	public static void obtainSellerOrderDetailTask(Context context, Response.Listener<OrderDetailResponse> listener, String order_id) {
		// Seller counterpart of obtainOrderDetailTask, using "store.order_detail" with the same
		// task class, response type and tag.
		String order_detail_url_temp = constructPublicUrl(context, "store.order_detail");
		StringBuffer sb = new StringBuffer(order_detail_url_temp).append("&").append("order_id").append("=").append(order_id);
		String orderDetailUrl = sb.toString();
		RequestOrderDetailTask requests = new RequestOrderDetailTask(orderDetailUrl, null, listener);
		requests.setTag(RequestOrderDetailTask.class.getName());
		RequestManager.get().add(requests);
	}

	/*
	商户登录状态检查
	 * */
	public static void getSellerStatusTask(Context context, Response.Listener<String> listener) {
		// Runs the status check with only the public parameters, and the result reaches the
		// listener as a String.
		String seller_status_url = constructPublicUrl(context, "store.login");
		RequestSellerStatusTask requests = new RequestSellerStatusTask(seller_status_url, null, listener);
		requests.setTag(RequestSellerStatusTask.class.getName());
		RequestManager.get().add(requests);
	}

	/*
	商铺信息
	 * */
	public static void getShopDetailTask(Context context, Response.Listener<ShopDetailResponse> listener) {
		// No shop id is sent, so the request carries only the method, token, userkey and version
		// from constructPublicUrl.
		String shop_detail_url = constructPublicUrl(context, "store.info");
		RequestShopDetailTask request = new RequestShopDetailTask(shop_detail_url, null, listener);
		request.setTag(RequestShopDetailTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
	商品分类、商品
	 * */
	public static void getMenuTask(Context context, Response.Listener<MenuCateInfoResponse> listener) {
		// Loads categories and goods into one MenuCateInfoResponse, with no added parameters.
		String menu_url = constructPublicUrl(context, "store.menu");
		RequestMenuTask request = new RequestMenuTask(menu_url, null, listener);
		request.setTag(RequestMenuTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
	修改商品
	 * */
	public static void editMenuTask(Context context, Response.Listener<String> listener, HashMap<String, String> hashmap) {
		// Edits goods with a caller-built map that is passed straight to RequestMenuEditTask.
		String menu_edit_url = constructPublicUrl(context, "store.menu_edit");
		RequestMenuEditTask request = new RequestMenuEditTask(menu_edit_url, hashmap, listener);
		request.setTag(RequestMenuEditTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
	商家对订单的操作，order_act 为操作类型
	 * */
	public static void modifyOrderTask(Context context, Response.Listener<String> listener, String order_id, String order_act) {
		// Both values go into the query in a fixed order; for example, order_id "A1" and order_act
		// "2" give "&order_id=A1&order_act=2". The order_act value is not checked here.
		String order_action_temp = constructPublicUrl(context, "store.order_action");
		StringBuffer sb = new StringBuffer(order_action_temp).append("&").append("order_id").append("=").append(order_id)
				.append("&").append("order_act").append("=").append(order_act);

		String modifyOrderUrl = sb.toString();
		RequestOrderModifyAction requests = new RequestOrderModifyAction(modifyOrderUrl, null, listener);
		requests.setTag(RequestOrderModifyAction.class.getName());
		RequestManager.get().add(requests);
	}

	/*
	获取用户消息中心列表
	 * */
	public static void getMessageTask(Context context, Response.Listener<MessageBean> listener) {
		// Reads the message list through "message.order" with no added parameters.
		String message_url = constructPublicUrl(context, "message.order");
		RequestMessageTask request = new RequestMessageTask(message_url, null, listener);
		request.setTag(RequestMessageTask.class.getName());
		RequestManager.get().add(request);
	}

	/**
	 * Reads the top-level food classes with only the public parameters.
	 */
	public static void getFoodClassInfoTask(Context context, Response.Listener<FoodClassResponse> listener) {
		String food_class_url = constructPublicUrl(context, "cookbook.food_cate");
		RequestFoodClassTask request = new RequestFoodClassTask(food_class_url, null, listener);
		request.setTag(RequestFoodClassTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void getFoodSubClassInfoTask(Context context, Response.Listener<FoodSubClassResponse> listener, String sc_key) {
		String sub_class_url = constructPublicUrl(context, "cookbook.food_list");
		// sc_key picks the sub-list; for example, sc_key "5" appends "&sc_key=5".
		StringBuffer sb = new StringBuffer(sub_class_url).append("&").append("sc_key").append("=").append(sc_key);
		String newUrl = sb.toString();
		RequestFoodSubClassTask request = new RequestFoodSubClassTask(newUrl, null, listener);
		request.setTag(RequestFoodSubClassTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void getFoodDetailTask(Context context, Response.Listener<FoodDetailResponse> listener, String f_key, String id) {
		// f_key is always appended, and id is optional.
		String detail_class_url = constructPublicUrl(context, "cookbook.food_detail");
		String newUrl;
		// TextUtils.isEmpty treats both null and "" as absent. So id "" yields only "&f_key=K",
		// while id "3" yields "&f_key=K&id=3". This differs from queryOrderListTask, which omits a
		// parameter only when it is null.
		if (TextUtils.isEmpty(id)) {
			newUrl = new StringBuffer(detail_class_url).append("&")
					.append("f_key").append("=").append(f_key).toString();
		} else {
			newUrl = new StringBuffer(detail_class_url).append("&")
					.append("f_key").append("=").append(f_key)
					.append("&id=").append(id).toString();
		}
		RequestFoodDetailTask request = new RequestFoodDetailTask(newUrl, null, listener);
		request.setTag(RequestFoodDetailTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void getCookBookCateTask(Context context, Response.Listener<CookBookCateResponse> listener) {
		// Reads the cookbook categories with only the public parameters.
		String cookbook_cate_url = constructPublicUrl(context, "cookbook.cookbook_cate");
		RequestCookBookCateTask request = new RequestCookBookCateTask(cookbook_cate_url, null, listener);
		request.setTag(RequestCookBookCateTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void getCookBookInfoTask(Context context, Response.Listener<CookBookInfoResponse> listener, String sm_key) {
		// Lists cookbooks by sm_key. getFoodCookBookInfoTask calls the same
		// "cookbook.cookbook_list" endpoint with f_key instead, and the two share task class,
		// response type and tag.
		String cookbook_list_url = constructPublicUrl(context, "cookbook.cookbook_list");
		StringBuffer sb = new StringBuffer(cookbook_list_url).append("&")
				.append("sm_key").append("=").append(sm_key);
		String newUrl = sb.toString();
		RequestCookBookListTask request = new RequestCookBookListTask(newUrl, null, listener);
		request.setTag(RequestCookBookListTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void getFoodCookBookInfoTask(Context context, Response.Listener<CookBookInfoResponse> listener, String f_key) {
		String cookbook_list_url = constructPublicUrl(context, "cookbook.cookbook_list");
		StringBuffer sb = new StringBuffer(cookbook_list_url).append("&")
				.append("f_key").append("=").append(f_key);
		String newUrl = sb.toString();
		RequestCookBookListTask request = new RequestCookBookListTask(newUrl, null, listener);
		request.setTag(RequestCookBookListTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void getCookBookDetailTask(Context context, Response.Listener<CookBookDetailResponse> listener, String b_id) {
		String cookbook_detail_url = constructPublicUrl(context, "cookbook.cookbook_detail");
		// b_id is the single added parameter, appended as "&b_id=…".
		StringBuffer sb = new StringBuffer(cookbook_detail_url).append("&")
				.append("b_id").append("=").append(b_id);
		String newUrl = sb.toString();
		RequestCookBookDetailTask request = new RequestCookBookDetailTask(newUrl, null, listener);
		request.setTag(RequestCookBookDetailTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
		生成商户码
	 * */
	public static void createCodeTask(Context context, Response.Listener<String> listener) {
		// Calls "wholesale.create_code" with no parameters beyond the public ones, and the result
		// arrives as a String.
		String create_code_url = constructPublicUrl(context, "wholesale.create_code");
		RequestCreateCodeTask request = new RequestCreateCodeTask(create_code_url, null, listener);
		request.setTag(RequestCreateCodeTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
		商家关联列表
	 * */
	public static void getConnectorListTask(Context context, Response.Listener<ConnectorResponse> listener) {
		// Reads the relation list from "wholesale.relate_list" into a ConnectorResponse.
		String connector_list_url = constructPublicUrl(context, "wholesale.relate_list");
		RequestConnectorListTask request = new RequestConnectorListTask(connector_list_url, null, listener);
		request.setTag(RequestConnectorListTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
		process关联操作
	 * */
	public static void getRelateActionTask(Context context, Response.Listener<String> listener, String url) {
		// Like addCouponsTask, this uses the caller's URL verbatim. Any relation id, action or
		// public parameter the server needs must already be in it.
		RequestRelateActionTask request = new RequestRelateActionTask(url, null, listener);
		request.setTag(RequestRelateActionTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
		商户菜品分类
	 * */
	public static void getStoreFoodCateTask(Context context, Response.Listener<StoreFoodCateResponse> listener) {
		// Reads store food categories from "store.food_cate" with no added parameters.
		String store_food_cate_url = constructPublicUrl(context, "store.food_cate");
		RequestStoreFoodCateTask request = new RequestStoreFoodCateTask(store_food_cate_url, null, listener);
		request.setTag(RequestStoreFoodCateTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
		商户菜品列表
	 * */
	public static void getStoreFoodListTask(Context context, Response.Listener<StoreFoodListResponse> listener, String sc_key) {
		String store_food_list_url = constructPublicUrl(context, "store.food_list");
		// Uses the same sc_key parameter name as getFoodSubClassInfoTask, but against
		// "store.food_list" and with a StoreFoodListResponse result.
		StringBuffer sb = new StringBuffer(store_food_list_url).append("&")
				.append("sc_key").append("=").append(sc_key);
		String newUrl = sb.toString();
		RequestStoreFoodListTask request = new RequestStoreFoodListTask(newUrl, null, listener);
		request.setTag(RequestStoreFoodListTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
		商户菜品分类
	 * */
	public static void getStoreMenuTask(Context context, Response.Listener<StoreMenuResponse> listener) {
		// Reads menu categories from "store.menu_cate" into a StoreMenuResponse. This is a
		// separate endpoint and type from the "store.food_cate" call above.
		String store_menu_url = constructPublicUrl(context, "store.menu_cate");
		RequestStoreMenuTask request = new RequestStoreMenuTask(store_menu_url, null, listener);
		request.setTag(RequestStoreMenuTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void addCommodityTask(Context context, Response.Listener<String> listener, String cate_id, String f_key, String wholesale) {
		// All three values go into the map under their own names. The generic
		// RequestCommonPostTask delivers a String, and its class-name tag is shared with
		// editStoreInfo and editStoreMenuTask.
		String store_commodity_url = constructPublicUrl(context, "store.shop_add");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("cate_id", cate_id);
		hashmap.put("f_key", f_key);
		hashmap.put("wholesale", wholesale);
		RequestCommonPostTask request = new RequestCommonPostTask(store_commodity_url, hashmap, listener);
		request.setTag(RequestCommonPostTask.class.getName());
		RequestManager.get().add(request);
	}

	public static void editStoreInfo(Context context, Response.Listener<String> listener, String shop_name, String address,
									 String phone, String deliver_desc, String serving_time, String agent_fee, String description, String promotion_info) {
		String editstore_url = constructPublicUrl(context, "store.info_edit");
		// All eight fields are put into the map without checks. A null argument is stored as a
		// null value, since HashMap accepts nulls, and how it is sent is left to the task.
		HashMap<String, String> hashmap = new HashMap<String, String>();

		hashmap.put("shop_name", shop_name);
		hashmap.put("address", address);
		hashmap.put("phone", phone);
		hashmap.put("deliver_desc", deliver_desc);
		hashmap.put("serving_time", serving_time);
		hashmap.put("agent_fee", agent_fee);
		hashmap.put("description", description);
		hashmap.put("promotion_info", promotion_info);
		RequestCommonPostTask request = new RequestCommonPostTask(editstore_url, hashmap, listener);
		request.setTag(RequestCommonPostTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
		获取送达时间
	 * */
	public static void requestShopTimeTask(Context context, Response.Listener<ArrayList<String>> listener, String id) {
		String shop_time_url = constructPublicUrl(context, "shop.ship_time");
		// Appends "&id=…" and hands the URL to RequestShopTimeTask, and the listener receives an
		// ArrayList of strings.
		String newUrl = new StringBuffer(shop_time_url).append("&")
				.append("id=").append(id).toString();
		RequestShopTimeTask requests = new RequestShopTimeTask(newUrl, null, listener);
		requests.setTag(RequestShopTimeTask.class.getName());
		RequestManager.get().add(requests);
	}

	/*
		仓库分类管理
	 * */
	public static void editStoreMenuTask(Context context, Response.Listener<String> listener, String id, String type, String name) {
		String edit_store_menu_url = constructPublicUrl(context, "store.menu_catemanage");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// id is added only when it is non-null, while type and name are always put. So a call with
		// id null, type "1" and name "Soup" gives a two-entry map.
		if (id != null) {
			hashmap.put("id", id);
		}
		hashmap.put("type", type);
		hashmap.put("name", name);
		// These log lines print the arguments as received, including "id = null" when no id is
		// given.
		Log.i("editStoreMenuTask", "id = " + id);
		Log.i("editStoreMenuTask", "type = " + type);
		Log.i("editStoreMenuTask", "name = " + name);
		RequestCommonPostTask request = new RequestCommonPostTask(edit_store_menu_url, hashmap, listener);
		request.setTag(RequestCommonPostTask.class.getName());
		RequestManager.get().add(request);
	}

	/*
		发送验证码
	 * */
	public static void getVerifyCodeTask(Context context, Response.Listener<String> listener, String username) {
		String verify_url = constructPublicUrl(context, "user.getcode");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("username", username);
		RequestCommonPostTask request = new RequestCommonPostTask(verify_url, hashmap, listener);
		// A literal tag is used instead of the class name, so this request does not share the
		// RequestCommonPostTask tag used by addCommodityTask, editStoreInfo and editStoreMenuTask.
		request.setTag("getVerifyCode");
		RequestManager.get().add(request);
	}

	/*
		重置密码
	 * */
	public static void resetPasswdTask(Context context, Response.Listener<String> listener, String username, String password, String captcha) {
		String reset_passwd_url = constructPublicUrl(context, "user.reset");
		// Sends username, new password and captcha in the map. Unlike registerTask, it leaves
		// GlobalConfig.mPersonalInfo untouched.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("username", username);
		hashmap.put("password", password);
		hashmap.put("captcha", captcha);
		RequestCommonPostTask request = new RequestCommonPostTask(reset_passwd_url, hashmap, listener);
		request.setTag("resetPasswdTask");
		RequestManager.get().add(request);
	}

	/*
		删除菜品
	 * */
	public static void deleteMenuTask(Context context, Response.Listener<String> listener, String id) {
		String delete_menu_url = constructPublicUrl(context, "store.menu_delete");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// Here the menu id goes into the map, whereas delStoreMenuPics and delAddressTask put
		// their id in the query.
		hashmap.put("id", id);
		RequestCommonPostTask request = new RequestCommonPostTask(delete_menu_url, hashmap, listener);
		request.setTag("deleteMenuTask");
		RequestManager.get().add(request);
	}

	/**
	 * 收藏列表
	 * */
	public static void requestCollectListTask(Context context, Response.Listener<CollectResponse> listener) {
		// Reads the favourites list through "shop.shop_list" into a CollectResponse, tagged with a
		// literal string.
		String collect_list_url = constructPublicUrl(context, "shop.shop_list");
		RequestCollectListTask requests = new RequestCollectListTask(collect_list_url, null, listener);
		requests.setTag("requestCollectListTask");
		RequestManager.get().add(requests);
	}

	/**
	 * 添加商户到收藏
	 * */
	public static void addCollectionTask(Context context, Response.Listener<String> listener, String id) {
		String add_collection_url = constructPublicUrl(context, "shop.shop_like");
		// Puts the shop id in the query and uses RequestCommonGetTask with a null map.
		// delCollectionTask follows the same pattern against "shop.shop_unlike".
		String requestUrl = new StringBuffer(add_collection_url).append("&id=").append(id).toString();
		RequestCommonGetTask requests = new RequestCommonGetTask(requestUrl, null, listener);
		requests.setTag("addCollectionTask");
		RequestManager.get().add(requests);
	}

	/**
	 * 从收藏中删除商户
	 * */
	public static void delCollectionTask(Context context, Response.Listener<String> listener, String id) {
		String del_collection_url = constructPublicUrl(context, "shop.shop_unlike");
		// Mirrors addCollectionTask; only the endpoint and the tag differ.
		String requestUrl = new StringBuffer(del_collection_url).append("&id=").append(id).toString();
		RequestCommonGetTask requests = new RequestCommonGetTask(requestUrl, null, listener);
		requests.setTag("delCollectionTask");
		RequestManager.get().add(requests);
	}

	/**
	 * 关键字搜索向附近的位置请求
	 * */
	public static void searchNearByLocation(Context context, Response.Listener<NearByPlaceResponse> listener, String lng, String lat, String keyword) {
		String searchNearByUrl = constructPublicUrl(context, "place.search_place");
		// Appends lng, lat and keyword in that order, each as given. A keyword containing "&" or
		// spaces goes into the URL unchanged, so callers must encode such input first.
		String requestUrl = new StringBuffer(searchNearByUrl).append("&lng=").append(lng).append("&lat=").append(lat)
				.append("&keyword=").append(keyword).toString();
		RequestNearByPlaceTask requests = new RequestNearByPlaceTask(requestUrl, null, listener);
		requests.setTag("RequestNearByPlaceTask");
		RequestManager.get().add(requests);
	}

	/**
	 * 更改昵称
	 * */
	public static void modifyNickname(Context context, Response.Listener<String> listener, String intro) {
		String modifyNicknameUrl = constructPublicUrl(context, "user.save_userinfo");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		// The single value is sent under the key "intro", whatever the method name suggests.
		hashmap.put("intro",intro);
		RequestCommonPostTask request = new RequestCommonPostTask(modifyNicknameUrl, hashmap, listener);
		request.setTag("modifyNickname");
		RequestManager.get().add(request);
	}

	/**
	 * 删除仓库正在使用图片
	 * */
	public static void delStoreMenuPics(Context context, Response.Listener<String> listener, String pic_id) {
		String delStoreMenuPicsUrl = constructPublicUrl(context, "store.menu_delpic");
		// pic_id goes into the query, and the generic GET task receives a null map.
		String requestUrl = new StringBuffer(delStoreMenuPicsUrl).append("&pic_id=").append(pic_id).toString();
		RequestCommonGetTask requests = new RequestCommonGetTask(requestUrl, null, listener);
		requests.setTag("delStoreMenuPics");
		RequestManager.get().add(requests);
	}

	/**
	 * 删除供应商
	 * */
	public static void delRelateTask(Context context, Response.Listener<String> listener, String id) {
		String delRelateUrl = constructPublicUrl(context, "wholesale.relate_delete");
		// The relation id goes into the query for "wholesale.relate_delete", with a null map.
		String requestUrl = new StringBuffer(delRelateUrl).append("&id=").append(id).toString();
		RequestCommonGetTask requests = new RequestCommonGetTask(requestUrl, null, listener);
		requests.setTag("delRelateTask");
		RequestManager.get().add(requests);
	}

	public static void applyOpenTask(Context context, Response.Listener<String> listener, String phone, String address, String name) {
		String applyOpenUrl = constructPublicUrl(context, "apply.open");
		// Sends phone, address and name in the map for "apply.open", tagged with a literal string.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("phone", phone);
		hashmap.put("address", address);
		hashmap.put("name", name);
		RequestCommonPostTask request = new RequestCommonPostTask(applyOpenUrl, hashmap, listener);
		request.setTag("applyOpenTask");
		RequestManager.get().add(request);
	}
	
	/**
	 * 获取本地菜品详情
	 * */
	public static void getStoreDetailMenuTask(Context context, Response.Listener<UploadImageResponse> listener,String id){
		String getStoreDetailMenuUrl = constructPublicUrl(context, "store.menu_detail");
		// The id goes into the query, and the listener is typed as UploadImageResponse rather than
		// a menu type.
		String requestUrl = new StringBuffer(getStoreDetailMenuUrl).append("&id=").append(id).toString();
		RequestStoreMenuDetailTask requests = new RequestStoreMenuDetailTask(requestUrl, null, listener);
		requests.setTag("getStoreDetailMenuTask");
		RequestManager.get().add(requests);
	}
}
