/*
 * Builds references into a realtime sync tree from node-name constants, then attaches value
 * listeners, writes order updates or runs radius queries through the WildGeo library. Every method
 * except queryDriver and setdriverSinglelisvalue assigns the reference it builds to the shared
 * syncReference field, so that field holds the path of the latest such call. The methods that
 * return a SyncReference hand back that same object, which is the caller's only stable handle once
 * a later call overwrites the field. User and order paths are a node name followed by ids and
 * child keys joined with slashes. Presence and notification paths also wrap their node name in a
 * shared prefix and suffix.
 */
package com.vellalor.client.tools;

import com.telteria.client.SyncReference;
import com.telteria.client.ValueEventListener;
import com.telteria.client.TelteriaSync;
import com.telteria.wildgeo.GeoLocation;
import com.telteria.wildgeo.GeoQuery;
import com.telteria.wildgeo.GeoQueryEventListener;
import com.telteria.wildgeo.WildGeo;

import java.util.Map;

public class TelteriaController {
    /**
     * Plain node names used as the first path segment. For example, TelteriaUsers starts the path
     * built in addUserValuelisvalue.
     */
    public static final String TelteriaUsers ="users";
    public static final String TelteriaDrivers="drivers";
    public static final String TelteriaCars="cardrivers";
    public static final String TelteriaDriverOrd="orders";
    public static final String TelteriaCarsOrd="car_orders";
    public static final String TelteriaKnight="knights";
    public static final String TelteriaKnightOrd="knight_orders";
    /**
     * Prefix and suffix wrapped around each presence and notification name below. Changing either
     * one moves all of those paths together.
     */
    private static final String Telteria_befsuf="";
    private static final String Telteria_suf="_kuaibangzhushou";
    public static final String Wilddoginfo=".info/connected";
    public static final String Drivers_Online=Telteria_befsuf+"drivers_online"+Telteria_suf;
    public static final String Cars_Online=Telteria_befsuf+"cardrivers_online"+Telteria_suf;
    public static final String Carroute_Online=Telteria_befsuf+"cardrivers_online_route"+Telteria_suf;
    public static final String Knight_Online=Telteria_befsuf+"knights_online"+Telteria_suf;
    public static final String Drivers_Busy=Telteria_befsuf+"drivers_busy"+Telteria_suf;
    public static final String Cars_Busy=Telteria_befsuf+"cardrivers_busy"+Telteria_suf;
    public static final String Knight_Busy=Telteria_befsuf+"knights_online"+Telteria_suf;
    /**
     * Ends with a trailing slash after client. addUsernotifilisvalue passes it to getReference
     * unchanged.
     */
    public static final String QueryNotifi = Telteria_befsuf+"notification/notification"+Telteria_suf+"/client/";


    /**
     * Single shared instance, created lazily by getInstance. Nothing in the shown code sets it
     * back to null.
     */
    private static TelteriaController telteriaController=null;
    /**
     * Overwritten by most methods below, so a path stored here by one call does not survive the
     * next call that builds a reference.
     */
    private SyncReference syncReference;
    private String Tag="TelteriaController";

    /**
     * 创建单列模式
     * @return
     * @throws Exception
     */
    public static TelteriaController getInstance() throws Exception {
        if (telteriaController==null){
            telteriaController=new TelteriaController();
        }
        // Runs on every call, not only the first. The root reference is fetched again each time,
        // so getInstance can throw on any call where that fetch fails.
        telteriaController.getTelteria();
        return telteriaController;
    }
    /**
     * 创建wildDog
     * @throws Exception
     */
    public void getTelteria() throws Exception {
        // Any failure is replaced by a plain Exception with a fixed message, and the original
        // exception is not attached as its cause. Because the assignment never completes,
        // syncReference keeps its previous value.
        try {
            syncReference= TelteriaSync.getInstance().getReference();
        }catch (Exception e){
            throw new Exception("UserData is no");
        }
    }
    /***************************************************************************************************************
     * @description 获取用户通知数据
     ***************************************************************************************************************
     * @param valueEventListener
     */
    public SyncReference addUsernotifilisvalue(ValueEventListener valueEventListener){
        // Replaces the shared reference before attaching, so the returned reference is exactly the
        // one the listener sits on.
        syncReference=TelteriaSync.getInstance().getReference(QueryNotifi);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
    /***************************************************************************************************************
     * @Method 更新的用户数据监听。
     * @param   lisvalue 用户数据中要监听的字段
     * @description 增加监听
     ***************************************************************************************************************
     */
    public SyncReference addUserValuelisvalue(String userid,String lisvalue,ValueEventListener valueEventListener){
        // The path is users/userid/lisvalue; userid 42 and lisvalue balance give users/42/balance.
        // A null userid or lisvalue is concatenated as the text null.
        syncReference=TelteriaSync.getInstance().getReference(TelteriaUsers+"/"+userid+"/"+lisvalue);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
    /***************************************************************************************************************
     * @param   order_id 订单号
     *@Method
     * @Description 更新订单的最新消息
     ***************************************************************************************************************/
    public void updatafreshOrder(String TelteriaOrd,String order_id,Map<String, Object> ordermap){
        // For TelteriaOrd orders and order_id 123 the path is orders/123. Only the entries of
        // ordermap go to updateChildren, and nothing is returned, so the caller gets no result
        // from this method.
        syncReference=TelteriaSync.getInstance().getReference(TelteriaOrd+"/"+order_id);
        syncReference.updateChildren(ordermap);
    }
    /***************************************************************************************************************
     * @Method
     * @Description 建立一个监听，用于记录订单的最新消息内容
     ***************************************************************************************************************
     * @param order_id
     */

    public SyncReference setOrderlistener(String TelteriaOrd,String order_id,ValueEventListener valueEventListener){
        // Same path as updatafreshOrder, but the listener is registered with addValueEventListener
        // and the reference it sits on is returned.
        syncReference=TelteriaSync.getInstance().getReference(TelteriaOrd+"/"+order_id);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
    /***************************************************************************************************************
     * @Method
     * @Description  子类监听订单的最新消息
     *
     ***************************************************************************************************************
     * @param order_id
     */
    public SyncReference setOrdervaluelistener(String TelteriaOrd,String order_id,String child,ValueEventListener valueEventListener){
        // Adds one more segment, so orders, 123 and status give orders/123/status. This narrows
        // the listener to that child.
        syncReference=TelteriaSync.getInstance().getReference(TelteriaOrd+"/"+order_id+"/"+child);
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
    /**
     * Single-value counterpart of setOrderlistener on the same path. It returns nothing.
     */
    public void queryOrderlistener(String TelteriaOrd,String order_id,ValueEventListener valueEventListener){
        syncReference=TelteriaSync.getInstance().getReference(TelteriaOrd+"/"+order_id);
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * Single-value counterpart of setOrdervaluelistener on the same three-segment path.
     */
    public void queryOrdervalue(String TelteriaOrd,String order_id,String child,ValueEventListener valueEventListener){
        syncReference=TelteriaSync.getInstance().getReference(TelteriaOrd+"/"+order_id+"/"+child);
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    /**==============================Driver===================================================================**/
    /***************************************************************************************************************
     * @Method
     * @Description 司机信息
     ***************************************************************************************************************
     * @param driver_id
     */
    public void queryDriver(String TelteriaDriver,String driver_id,ValueEventListener valueEventListener){
        // Builds the path with child() calls from the root instead of joining strings. It leaves
        // syncReference untouched.
        TelteriaSync.getInstance().getReference().child(TelteriaDriver).child(driver_id).addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * Despite the set prefix, this registers a single-value listener on
     * TelteriaDriver/driver_id/lisvalue. It also leaves syncReference untouched.
     */
    public void setdriverSinglelisvalue(String TelteriaDriver,String driver_id,String lisvalue,ValueEventListener valueEventListener){
        TelteriaSync.getInstance().getReference().child(TelteriaDriver).child(driver_id).child(lisvalue).addListenerForSingleValueEvent(valueEventListener);

    }
    /**===================================CitycarDriver========================================================**/
    public GeoQuery queryOnlineCityCar(double latitude,double longitude,String lineid,int search_radius,GeoQueryEventListener geoQueryEventListener){
        // The logged path is assembled from its own literal rather than from Carroute_Online, so
        // editing one does not change the other.
        LogUtil.showELog("queryOnlineCityCar","cardrivers_online_route"+Telteria_suf+"/"+lineid);
        // Entries are grouped by lineid under Carroute_Online, so the geo query searches only the
        // entries stored under that one line.
        syncReference= TelteriaSync.getInstance().getReference(Carroute_Online+"/"+lineid);
        WildGeo geoFire = new WildGeo(syncReference);
        // The query is centred on the given coordinates with search_radius as its radius. The
        // listener is attached after the query is built, and the GeoQuery is returned to the
        // caller.
        GeoQuery geoQuery = geoFire.queryAtLocation(new GeoLocation(latitude, longitude), search_radius);
        geoQuery.addGeoQueryEventListener(geoQueryEventListener);
        return geoQuery;
    }
    /**===================================DJDriver========================================================**/
    /***************************************************************************************************************
     * @Method
     * @Description 在线司机信息查询
     ***************************************************************************************************************
     * @param  TelteriaOnline
     * @param  latitude
     * @param  longitude
     * @param  radius
     *
     */
    public GeoQuery queryOnlineDrivers(String TelteriaOnline,double latitude,double longitude,int radius,GeoQueryEventListener geoQueryEventListener){
        // TelteriaOnline is a whole node, for example Drivers_Online or Cars_Online, and the
        // caller chooses the radius.
        syncReference= TelteriaSync.getInstance().getReference(TelteriaOnline);
        WildGeo geoFire = new WildGeo(syncReference);
        GeoQuery geoQuery= geoFire.queryAtLocation(new GeoLocation(latitude, longitude), radius);
        geoQuery.addGeoQueryEventListener(geoQueryEventListener);
        return geoQuery;
    }
    public void queryOnlineDriverloc(String TelteriaOnline,String driver_id,ValueEventListener valueEventListener){
        // Reads the l child of one driver's entry in the given node. setOnlineDriverloc registers
        // on the same path with addValueEventListener instead.
        syncReference=TelteriaSync.getInstance().getReference(TelteriaOnline+"/"+driver_id+"/l");
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    public SyncReference setOnlineDriverloc(String TelteriaOnline,String driver_id,ValueEventListener valueEventListener){
        syncReference=TelteriaSync.getInstance().getReference(TelteriaOnline+"/"+driver_id+"/l");
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }

    public GeoQuery queryBusyDrivers(String TelteriaBusy,double latitude,double longitude,GeoQueryEventListener geoQueryEventListener){
        syncReference= TelteriaSync.getInstance().getReference(TelteriaBusy);
        WildGeo geoFire = new WildGeo(syncReference);
        // Unlike queryOnlineDrivers, the radius is fixed at 20.0 rather than passed in.
        GeoQuery geoQuery= geoFire.queryAtLocation(new GeoLocation(latitude, longitude), 20.0);
        geoQuery.addGeoQueryEventListener(geoQueryEventListener);
        return geoQuery;

    }
    /**
     * Busy-node counterpart of queryOnlineDriverloc, reading the l child under
     * TelteriaBusy/driver_id.
     */
    public void queryBusyDriverloc(String TelteriaBusy,String driver_id,ValueEventListener valueEventListener){
        syncReference=TelteriaSync.getInstance().getReference(TelteriaBusy+"/"+driver_id+"/l");
        syncReference.addListenerForSingleValueEvent(valueEventListener);
    }
    /**
     * Busy-node counterpart of setOnlineDriverloc, on the same TelteriaBusy/driver_id/l path.
     */
    public SyncReference setBusyDriverloc(String TelteriaBusy,String driver_id,ValueEventListener valueEventListener){
        syncReference=TelteriaSync.getInstance().getReference(TelteriaBusy+"/"+driver_id+"/l");
        syncReference.addValueEventListener(valueEventListener);
        return syncReference;
    }
}
