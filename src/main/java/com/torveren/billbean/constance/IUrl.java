/*
 * Names the server API: the base domain, version, query-string separators, parameter names and
 * method strings. Each method string is a module and an action joined by a dot, such as user.login
 * or store.menu. The status codes S0000 to S0005 are plain strings equal to their own names.
 * Interface fields are implicitly public static final, so any class can read them as IUrl.NAME.
 */
package com.torveren.billbean.constance;

/**
 * 定义常量，比如接口Url,类型名，分组名称等
 * @description 类似字符串等 常量 定义
 */
public interface IUrl {

    public static final String S0000 = "S0000";
    public static final String S0001 = "S0001";
    public static final String S0002 = "S0002";

    /**
     * Base address with no trailing slash or query part.
     */
    public static final String DOMAIN = "http://api.shopserver.example";
    /**
     * Joined as DOMAIN + Q + METHOD + EQ + METHOD_USER_LOGIN, these give the domain followed by
     * ?method=user.login; AND then separates further name=value pairs.
     */
    public static final String Q = "?";
    public static final String VERSION = "1.0.6";
    public static final String VER = "version";
    public static final String METHOD = "method";

    public static final String AND = "&";
    public static final String EQ = "=";

    /**
     * Parameter names; S0003 to S0005 refer to these same token and userkey fields.
     */
    public static final String TOKEN = "token";
    public static final String USERKEY = "userkey";

    public static final String S0003 = "S0003"; //返回数据中有 token 字段
    public static final String S0004 = "S0004"; //返回数据中有 userkey 字段
    public static final String S0005 = "S0005"; //请求中包含token、userkey 参数


    /**
     * User account methods: login, register, get code, reset, captcha, logout, profile save and
     * image upload.
     */
    public static final String METHOD_USER_LOGIN = "user.login";
    public static final String METHOD_USER_REGISTER = "user.register";
    public static final String METHOD_USER_GET_CODE = "user.getcode";
    public static final String METHOD_USER_RESET = "user.reset";
    public static final String METHOD_USER_CAPTCHA = "user.captcha"; //获取验证码
    public static final String METHOD_USER_LOGOUT ="user.logout";
    public static final String METHOD_USER_SAVE_USERINFO ="user.save_userinfo";
    public static final String METHOD_USER_UPLOAD_IMAGE="user.upload_image";


    /**
     * METHOD_STORE holds store.login; the store. methods below share its module, while
     * order.order_list belongs to the order module.
     */
    public static final String METHOD_STORE = "store.login";
    public static final String METHOD_ORDER_LIST = "order.order_list";
    public static final String METHOD_SHOP_INDEX = "shop.index";
    public static final String METHOD_STORE_FOOD_LIST = "store.food_list";

    public static final String METHOD_STORE_FOOD_CATE = "store.food_cate"; //大分类
    public static final String METHOD_STORE_MENU_CATE = "store.menu_cate";//菜品分类列表
    public static final String METHOD_STORE_MENU_CATEMANAGE = "store.menu_catemanage";//菜品分类编辑

    public static final String METHOD_STORE_MENU = "store.menu";  //菜品列表


    public static final String METHOD_MENU_EDIT = "store.menu_edit"; //添加商品

    public static final String METHOD_STORE_DETAIL = "store.info"; //供应商详情
    public static final String METHOD_STORE_MENU_ADDPIC = "store.menu_addpic";  //商品添加图片接口
    public static final String METHOD_STORE_MENU_DELPIC = "store.menu_delpic";
    public static final String METHOD_STORE_MENU_DEL = "store.menu_delete";  //菜品删除
    public static final String METHOD_STORE_INFO_PIC = "store.info_pic";    //供应商编辑资料提交图片
    public static final String METHOD_STORE_INFO_EDIT = "store.info_edit";  //编辑资料

    public static final String METHOD_STORE_ORDER_ACTION = "store.order_action";  //接受/拒绝订单

    /**
     * store.order_detail and the later order.order_detail sit in different modules, so the two
     * constants are not interchangeable.
     */
    public static final String METHOD_STORE_ORDER_DETAIL = "store.order_detail";  //订单详情
    public static final String METHOD_STORE_ORDER_LIST = "store.order_list"; //商家订单列表
    public static final String METHOD_STORE_SHOP_ADD = "store.shop_add"; //添加店铺

    /**
     * MEHOD_FOOD_DETAIL keeps that spelling, so references must use it as written.
     */
    public static final String METHOD_FOOD_LIST = "cookbook.food_list";  //全城热卖列表(商品列表)
    public static final String MEHOD_FOOD_DETAIL = "cookbook.food_detail"; //全城热卖商品详情
    public static final String METHOD_COOKBOOK_LIST = "cookbook.cookbook_list";

    public static final String METHOD_COOKBOOK_CATE = "cookbook.cookbook_cate";

    public static final String METHOD_COOKBOOK_DETAIL = "cookbook.cookbook_detail";

    /**
     * Same action name as store.food_cate, but under the cookbook module.
     */
    public static final String METHOD_COOKBOOK_FOOD_CATE = "cookbook.food_cate";
    public static final String METHOD_CREATE_CODE = "wholesale.create_code";

    public static final String METHOD_MESSAGE_ORDER = "message.order";  //消息接口

    public static final String METHOD_RELATE_ACTION = "wholesale.relate_action";//批发单位添加关联
    public static final String METHOD_RELATE_LIST = "wholesale.relate_list";
    public static final String METHOD_WHOLESALE_RELATE_DELETE = "wholesale.relate_delete"; //删除关联采购商

    public static final String METHOD_ORDER_CREATE = "order.order_created";//提交订单
    public static final String METHOD_SET_DEFAULT_ADDRESS = "order.consignee_save";//设置默认地址

    /**
     * METHOD_PLACE_SERACH maps to place.search, which is distinct from place.search_place.
     */
    public static final String METHOD_PLACE_CATE = "place.cate";
    public static final String METHOD_PLACE_SERACH = "place.search";
    public static final String METHOD_PLACE_DETAIL = "place.detail";
    public static final String METHOD_PLACE_SEARCH_PLACE = "place.search_place";


    /**
     * Address book actions in the order.consignee_ family, which also includes consignee_save
     * above.
     */
    public static final String METHOD_MODIFY_ADDRESS = "order.consignee_address";
    public static final String METHOD_ADDRESSS_LIST = "order.consignee_addresslist";
    public static final String METHOD_DEL_ADDRESS = "order.consignee_delete";
    public static final String METHOD_OBTAIN_ADDRESS = "order.consignee_get";

    /**
     * Parameter names for latitude and longitude, separate from the lati and longti keys used in
     * ISharedPreference and the database.
     */
    public static final String LAT = "lat";
    public static final String LNG = "lng";

    public static final String METHOD_COUPONS_LIST = "coupons.coupons_list"; //优惠券列表
    public static final String METHOD_SHOP_SHOP_LIST = "shop.shop_list"; //店铺列表
    /**
     * Value is shop.ship_time.
     */
    public static final String METHOD_SHOP_TIME = "shop.ship_time"; //送货时间列表

    public static final String METHOD_ORDER_DETAIL = "order.order_detail"; //订单详情

    public static final String  METHOD_SHOP_SHOP_LIKE = "shop.shop_like"; //添加收藏

    public static final String  METHOD_SHOP_SHOP_UNLIKE = "shop.shop_unlike"; //取消收藏
}
