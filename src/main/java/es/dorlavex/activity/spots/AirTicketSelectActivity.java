/*
 * Collects a departure city, a run of calendar days and an adult/child split for a flight ticket
 * query, then passes the filled-in AirTicketIntent on to the order screen. init reads the
 * destination, return date, traveller total and order id from the launch extra, opens the city
 * picker under request code 1030 and prebuilds a GetTicketInfoRequest. The picker result fills the
 * from-city fields, and the add and remove buttons keep travelSelNum equal to adults plus
 * children, capped at travelNum. Confirm checks the inputs, copies the rest into the same request
 * and calls getTicketConfirmation, whose non-null reply opens AirTicketOrderActivity.
 */
package es.dorlavex.activity.spots;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.dorlavex.R;
import es.dorlavex.api.request.AirTicketIntent;
import es.dorlavex.api.request.GetTicketInfoRequest;
import es.dorlavex.api.request.ScenicRequest;
import es.dorlavex.base.BaseActivity;
import es.dorlavex.bean.CalendarViewBean;
import es.dorlavex.bean.scenic.AirTicketInfoBean;
import es.dorlavex.core.RequestObserver;
import es.dorlavex.utils.StatusBarUtil;
import es.dorlavex.utils.ToastUtils;
import es.dorlavex.utils.antishake.RxViewAnnotation;
import es.dorlavex.utils.UserInfoUtil;
import es.dorlavex.widget.calendar.CustomMonthView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_ticker_selection)
public class AirTicketSelectActivity extends BaseActivity {

   @ViewInject(R.id.include)
   LinearLayout llTitle;
   @ViewInject(R.id.tv_title)
   TextView tvTitle;
   @ViewInject(R.id.tv_start_city)
   TextView tvStartCity;
   @ViewInject(R.id.tv_ad_num)
   TextView tvAdNum;
   @ViewInject(R.id.tv_child_num)
   TextView tvChildNum;
   @ViewInject(R.id.cmv_airplane)
   CustomMonthView cmvAirplane;

   private String fromCityName = "", fromCityCode = "", toCityName = "", toCityCode = "";
   private int travelNum = 0, travelSelNum = 0, travelAdNum = 0, travelChildNum = 0;
   private boolean isSelPlace = false;
   private AirTicketIntent airTicketIntent;
   private int scenicId = 0, orderAirId = 0, userId = UserInfoUtil.getUserId();
   private String fromdate = "", todate = "";
   private int orderId = 0;
   private GetTicketInfoRequest param;

   /**
    * The extra key "airTicket" is the one init reads back with getSerializableExtra, so callers
    * should launch this screen through this method.
    */
   public static void start(Context context, AirTicketIntent ticketIntent) {
      Intent starter = new Intent(context, AirTicketSelectActivity.class);
      starter.putExtra("airTicket", ticketIntent);
      context.startActivity(starter);
   }

   @Override
   protected void init() {
      StatusBarUtil.setPaddingSmart(this, llTitle);
      tvTitle.setText("请选择出发地");
      // With no extra, the destination fields stay empty and travelNum stays 0, so confirm stops
      // at the traveller-count check once a city is chosen.
      airTicketIntent = (AirTicketIntent)getIntent().getSerializableExtra("airTicket");
      if(airTicketIntent != null) {
         scenicId = airTicketIntent.getScenicId();
         toCityName = airTicketIntent.getToCityName();
         toCityCode = airTicketIntent.getToCityCode();
         todate = airTicketIntent.getLeaveTime();
         travelNum = airTicketIntent.getTravelerNum();
         cmvAirplane.setSelectMode(1);
         orderId = airTicketIntent.getOrderId();
      }
      // On a fresh instance isSelPlace is false, so the picker opens as soon as the screen starts.
      if(!isSelPlace)
         startActivityForResult(new Intent(context, SelectAirSiteActivity.class), 1030);
      // The request is built right after the city picker is launched, so the from-city fields hold
      // the empty defaults here; the chosen city, both dates and the counts are set at confirm time.
      param = new GetTicketInfoRequest();
      param.setOrder_id(orderId);
      param.setScenic_id(scenicId);
      param.setUser_id(userId);
      // orderAirId is never assigned in this class, so the request always carries its initial 0.
      param.setOrder_air_id(orderAirId);
      param.setFrom_cityname(fromCityName);
      param.setFrom_city(fromCityCode);
      param.setTo_cityname(toCityName);
      // Journey is always 3; the intent's leave date is the return date until confirm sets the
      // last picked day.
      param.setJourney(3);
      param.setTodate(todate);
      param.setTo_city(toCityCode);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Both picker launches use 1030; a cancelled pick leaves the earlier city and the title
      // unchanged.
      if(requestCode == 1030 && resultCode == Activity.RESULT_OK) {
         // The code and name are stored even when the name comes back empty, and the empty name
         // keeps confirm blocked at its first check.
         fromCityCode = data.getStringExtra("cityCode");
         fromCityName = data.getStringExtra("cityName");
         if(!TextUtils.isEmpty(fromCityName)) {
            tvStartCity.setText(data.getStringExtra("cityName") + "出发");
            tvTitle.setText(data.getStringExtra("cityName") + "出发");
            isSelPlace = true;
         }else {
            isSelPlace = false;
            tvStartCity.setText("请选择出发地");
            tvTitle.setText("请选择出发地");
         }
      }
   }

   @Override
   protected void setStatusBar() {
      super.setStatusBar();
      StatusBarUtil.setLightMode(this);
   }

   @RxViewAnnotation({R.id.iv_back, R.id.ll_site, R.id.tv_confirm_ticket, R.id.tv_add_ad, R.id.tv_add_child, R.id.tv_del_ad, R.id.tv_del_child})
   private void onClick(View v) {
      switch (v.getId()) {
          case R.id.iv_back:
             finish();
             break;
          case R.id.ll_site:
             startActivityForResult(new Intent(context, SelectAirSiteActivity.class), 1030);
             break;
          case R.id.tv_confirm_ticket:
             // Checks run in this order: city, traveller total, calendar days, then the split.
             // Each failure shows a prompt and returns before any request is sent.
             if(TextUtils.isEmpty(fromCityName)) {
                ToastUtils.showToastMsg("请选择出发地");
                return;
             }
             if(travelNum == 0) {
                ToastUtils.showToastMsg("请选择出行人数");
                return;
             }
             // The first picked day becomes fromdate and the last becomes todate; picking a single
             // day gives the same date for both.
             List<CalendarViewBean> selectData = cmvAirplane.getSelectData();
             if(selectData == null || selectData.size() < 1) {
                ToastUtils.showToastMsg("请选择往返时间段");
                return;
             }
             // Example: with travelNum 3, two adults and one child pass, while two adults and no
             // children show a prompt for 3 travellers.
             if(travelSelNum != travelNum) {
                ToastUtils.showToastMsg("请选择" + travelNum + "位出行人");
                return;
             }
             // param is the object built in init and reused, so each confirm overwrites these
             // fields.
             param.setFrom_city(fromCityCode);
             param.setFrom_cityname(fromCityName);
             param.setFromdate(selectData.get(0).getDate());
             param.setTodate(selectData.get(selectData.size() - 1).getDate());
             param.setAdults_count(travelAdNum);
             param.setChildren_count(travelChildNum);
             getTicketConfirmation(param, selectData.get(0).getDate(), selectData.get(selectData.size() - 1).getDate());
             break;
          case R.id.tv_add_ad:
              // Adding stops once adults plus children reach travelNum; with travelNum 0 neither
              // count can rise.
              if(travelSelNum >= travelNum)
                  return;
              travelAdNum ++;
              travelSelNum = travelAdNum + travelChildNum;
              tvAdNum.setText(travelAdNum + "");
              break;
          case R.id.tv_add_child:
              if(travelSelNum >= travelNum)
                  return;
              travelChildNum ++;
              travelSelNum = travelAdNum + travelChildNum;
              tvChildNum.setText(travelChildNum + "");
              break;
          case R.id.tv_del_ad:
              // Removal stops at zero, and travelSelNum is recomputed from both counts rather than
              // decremented, so it always equals their sum.
              if(travelAdNum <= 0)
                  return;
              travelAdNum --;
              travelSelNum = travelAdNum + travelChildNum;
              tvAdNum.setText(travelAdNum + "");
              break;
          case R.id.tv_del_child:
              if(travelChildNum <= 0)
                  return;
              travelChildNum --;
              travelSelNum = travelAdNum + travelChildNum;
              tvChildNum.setText(travelChildNum + "");
              break;
      }
   }

   /**
    * startTime and endTime are the same dates already set on the request; they are passed again to
    * be copied into the intent for the order screen.
    */
   private void getTicketConfirmation(GetTicketInfoRequest ticketInfo, String startTime, String endTime) {
      ScenicRequest.getTicketConfirmation(context, ticketInfo, new RequestObserver<AirTicketInfoBean>(context) {
         @Override public void onSuccess(AirTicketInfoBean data) {
            // A null reply leaves the user on this screen with nothing changed.
            if(data != null) {
               airTicketIntent.setFromCityName(fromCityName);
               airTicketIntent.setFromCityCode(fromCityCode);
               airTicketIntent.setFromAirDate(startTime);
               airTicketIntent.setToAirDate(endTime);
               airTicketIntent.setAirTicketInfoBean(data);
               AirTicketOrderActivity.start(AirTicketSelectActivity.this.context, airTicketIntent);
            }
         }
         @Override public void onFailure(Throwable ex, String errorMsg) {
         }
      });
   }
}
