/*
 * Shows the signed-in user's cars as swipeable cards in a ViewPager2, with up to three page dots
 * beneath. requestCars loads the car list. composeCards turns each car with status 0, 1 or 2 into
 * a card. requestInnerParkRecord and getArrears then walk the cards one at a time through the
 * shared requestIndex: a verified card gets its in-lot parking record, which can turn it into an
 * order card, and then its debt orders, before the walk moves to the next card. Each callback
 * compares its snapshot of mCardList with the current list and drops stale answers. EventBus
 * events for visibility, vehicle updates and park payment success restart the whole load.
 */
package com.jalvinor.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixrazo.core.event.action.REventAction;
import com.ixrazo.core.util.RLogUtil;
import com.jalvinor.app.event.action.PayAction;
import com.jalvinor.app.event.action.VehicleAction;
import com.jalvinor.app.http.CommonCallback;
import com.jalvinor.app.http.CommonResponse;
import com.jalvinor.app.http.HttpManager;
import com.jalvinor.app.http.entity.ArrearOrderEntity;
import com.jalvinor.app.http.entity.ArrearOrderNewEntity;
import com.jalvinor.app.http.entity.HomeFragmentEvent;
import com.jalvinor.app.http.entity.ParkRecordEntity;
import com.jalvinor.app.http.entity.VehicleEntity;
import com.jalvinor.app.tengzhou.R;
import com.jalvinor.app.ui.controller.UserController;
import com.jalvinor.app.ui.manager.IntentManager;
import com.jalvinor.app.ui.vo.BillVo;
import com.jalvinor.app.ui.vo.VehicleVO;
import com.jalvinor.app.util.DateUtil;
import com.jalvinor.app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public final class MyCarFragment extends Fragment {


    /**
     * These card types also serve as RecyclerView view types, because getItemViewType returns
     * cardType unchanged and onCreateViewHolder switches on these same values.
     */
    private static final int CARD_VIEWTYPE_NO = 0;//无绑定车辆
    private static final int CARD_VIEWTYPE_CAR_VERING = 1;//已绑定车辆，待认证
    private static final int CARD_VIEWTYPE_CAR_VERI_FAIL = 2;//已绑定车辆，审核不通过
    private static final int CARD_VIEWTYPE_CAR_VERI_SUCCESS = 3;//已绑定车辆认证通过
    /**
     * composeCards never assigns this type; requestInnerParkRecord promotes a verified card to it
     * when the lot returns at least one record.
     */
    private static final int CARD_VIEWTYPE_ORDER = 4;//订单

    private View view;
    private LinearLayout lyPoint;
    private ImageView ivPoint0, ivPoint1, ivPoint2;

    /**
     * requestCars replaces this list rather than clearing it, so its identity works as a
     * generation token that every network callback checks before touching the cards.
     */
    private List<HomeCardBean> mCardList = new ArrayList<>();
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager2 viewPager;
    /**
     * Holds the server's car list and can be null. Arrears and the pay screen read it by card
     * position or by requestIndex.
     */
    private List<VehicleEntity> vehicles = new ArrayList<>();
    private boolean timerFlag = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view itself and the framework
        // attaches it.
        view = inflater.inflate(R.layout.fragment_home_my_car, container, false);
        initWidget();
        // Registered after initWidget: a sticky event delivered here calls requestCars, which needs
        // the adapter.
        EventBus.getDefault().register(this);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Paired with the register in onCreateView, so a view made again registers anew.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initWidget() {
        viewPager = view.findViewById(R.id.viewPager);
        // Only onPageSelected does any work here: it moves the highlighted dot to the new page.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setPoint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // The adapter reads mCardList straight from the fragment, so a refresh means replacing or
        // changing that list and then calling notifyDataSetChanged.
        viewPagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(viewPagerAdapter);

        lyPoint = view.findViewById(R.id.lyPoint);
        // The dots stay hidden until composeCards finds at least one car.
        lyPoint.setVisibility(View.GONE);
        ivPoint0 = view.findViewById(R.id.ivPoint0);
        ivPoint1 = view.findViewById(R.id.ivPoint1);
        ivPoint2 = view.findViewById(R.id.ivPoint2);
    }

    private void initData() {
        // A sticky event delivered during register may already have started a load. Because this
        // call replaces mCardList again, the earlier request's answer fails the identity check and
        // is dropped.
        requestCars();
        initTimer();
    }

    private void initTimer() {
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                if (timerFlag) {
                    return;
                }
            }
        };
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 30 * 1000, 30 * 1000);
    }


    /**
     * Position in mCardList of the card being enriched. requestInnerParkRecord and getArrears
     * share it, and requestCars resets it to 0.
     */
    private int requestIndex;

    /**
     * A hidden event stops the timer. A visible event reloads all cards and starts the timer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeFragmentEventBus(HomeFragmentEvent event) {
        if (event.isHidden()) {
            stopTimer();
        } else {
            requestCars();
            startTimer();
        }
    }

    private void startTimer() {
        timerFlag = true;
        RLogUtil.i("startTimer=" + timerFlag);
    }

    private void stopTimer() {
        timerFlag = false;
        RLogUtil.i("stopTimer=" + timerFlag);
    }

    /**
     * Because the subscription is sticky, the last posted REventAction is delivered at
     * registration. Only a vehicle update and a park payment success act here, and both rebuild
     * every card.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(REventAction event) {
        if (event instanceof VehicleAction) {
            switch (event.getType()) {
                case "ACTION_VEHICLE_UPDATE":
                    requestCars();
                    break;
                default:
                    break;
            }
        } else if (event instanceof PayAction) {
            RLogUtil.i("PayAction==" + event.getType());
            switch (event.getType()) {
                case "ACTION_PAY_PARK_SUCCESS":
                    RLogUtil.i("PayAction 开始requestCars");
                    requestCars();
                    break;
                default:
                    break;
            }

        }


    }

    private void requestCars() {
        // The index is reset, the cards list is replaced and the pager is emptied before any
        // request. Answers that belong to an earlier list are dropped, so results from an earlier
        // walk never mix with this one.
        requestIndex = 0;
        mCardList = new ArrayList<>();
        final List<HomeCardBean> cards = mCardList;
        viewPagerAdapter.notifyDataSetChanged();
        // When signed out, the pager shows a single add-car card and no network request is made.
        if (!UserController.isLogin()) {
            showEmptyCards();
            return;
        }
        // Fetches the user's cars. On success, the dots and cards are built from the returned
        // list.
        HttpManager.getInstance().getUserApiService().getMyCars().enqueue(new CommonCallback<CommonResponse<List<VehicleEntity>>>() {

            @Override
            public void onSuccess(Call<CommonResponse<List<VehicleEntity>>> call, CommonResponse<List<VehicleEntity>> response) {
                // This answer belongs to a list that a newer requestCars has already replaced.
                if (cards != mCardList) {
                    return;
                }
                // response.value may be null. setPointSize and composeCards both return early on
                // null, which leaves the pager empty.
                vehicles = response.value;

                setPointSize();

                // An exception while building cards is only printed, so any cards already added
                // stay in the list.
                try {
                    composeCards(vehicles);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * 根据车辆数量显示底下指示point
     */
    private void setPointSize() {
        ivPoint0.setVisibility(View.GONE);
        ivPoint1.setVisibility(View.GONE);
        ivPoint2.setVisibility(View.GONE);
        // There are only three dots. A null list or any count other than 1 to 3 leaves all of
        // them hidden.
        if (vehicles == null) {
            return;
        }
        if (vehicles.size() == 3) {
            ivPoint0.setVisibility(View.VISIBLE);
            ivPoint1.setVisibility(View.VISIBLE);
            ivPoint2.setVisibility(View.VISIBLE);
        } else if (vehicles.size() == 2) {
            ivPoint0.setVisibility(View.VISIBLE);
            ivPoint1.setVisibility(View.VISIBLE);
        } else if (vehicles.size() == 1) {
            ivPoint0.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resets all three dots and then highlights one. Position 0 maps to the first dot and 1 to the
     * second; any other position, such as 2 or 4, highlights the third.
     */
    private void setPoint(int pos) {
        ivPoint0.setImageResource(R.drawable.bg_view_pager_point_normal);
        ivPoint1.setImageResource(R.drawable.bg_view_pager_point_normal);
        ivPoint2.setImageResource(R.drawable.bg_view_pager_point_normal);
        if (pos == 0) {
            ivPoint0.setImageResource(R.drawable.bg_view_pager_point_select);
        } else if (pos == 1) {
            ivPoint1.setImageResource(R.drawable.bg_view_pager_point_select);
        } else {
            ivPoint2.setImageResource(R.drawable.bg_view_pager_point_select);
        }
    }


    /**
     * Runs on the main thread from the cars callback. It appends to mCardList, which requestCars
     * has just emptied and which the callback has checked is still current.
     */
    private synchronized void composeCards(List<VehicleEntity> vehicles) throws Exception {
        lyPoint.setVisibility(View.GONE);
        if (vehicles == null) {
            return;
        }
        // An empty car list shows the add-car card and keeps the dots hidden.
        if (vehicles.size() == 0) {
            showEmptyCards();
        } else {
            lyPoint.setVisibility(View.VISIBLE);
            // The first page is shown as selected because the list was just rebuilt.
            setPoint(0);
            // Status 0 becomes a pending card, 2 a failed card and 1 a verified card. A car with
            // any other status adds no card, so the card count can be lower than the car count.
            for (int i = 0; i < vehicles.size(); i++) {
                VehicleEntity veh = vehicles.get(i);
                final HomeCardBean bean = new HomeCardBean();
                RLogUtil.i("组装数据：" + i);
                if (veh.status == 0) {//待认证
                    bean.cardType = CARD_VIEWTYPE_CAR_VERING;
                    bean.plate = veh.plate;
                    mCardList.add(bean);
                } else if (veh.status == 2) {//认证失败
                    bean.cardType = CARD_VIEWTYPE_CAR_VERI_FAIL;
                    bean.plate = veh.plate;
                    mCardList.add(bean);
                } else if (veh.status == 1) {//认证成功
                    //request parkRecord
                    bean.cardType = CARD_VIEWTYPE_CAR_VERI_SUCCESS;
                    bean.plate = veh.plate;
                    mCardList.add(bean);
                }
            }
        }


        // Shows the basic cards at once, before any parking or debt answers arrive.
        viewPagerAdapter.notifyDataSetChanged();

        // Starts the per-card walk at requestIndex 0, which requestCars has reset.
        requestInnerParkRecord();
    }


    /**
     * Appends a single add-car card. It does not notify the adapter itself; composeCards does that
     * afterwards.
     */
    private void showEmptyCards() {
        final HomeCardBean bean = new HomeCardBean();
        bean.cardType = CARD_VIEWTYPE_NO;
        mCardList.add(bean);

    }

    /**
     * 请求库内停车记录。以此判断是否有未完成的订单
     */
    private void requestInnerParkRecord() {
        // Ends the walk once the index passes the last card. With an empty list, size minus one is
        // -1, so index 0 returns at once.
        if (requestIndex > mCardList.size() - 1) {
            return;
        }

        final HomeCardBean homeCard = mCardList.get(requestIndex);

        // Cards that are not verified need no requests. The walk steps past them by recursion, or
        // does the final notify if this is the last card. For example, with cards pending, failed,
        // verified, indexes 0 and 1 are skipped and only index 2 makes a request.
        if (homeCard.cardType != CARD_VIEWTYPE_CAR_VERI_SUCCESS) {
            if (requestIndex == mCardList.size() - 1) {
                viewPagerAdapter.notifyDataSetChanged();
            } else {
                requestIndex++;
                requestInnerParkRecord();
            }
            return;
        }

        String plate = homeCard.plate;
        // Snapshot of the list, compared in both callbacks to drop answers from an earlier load.
        final List<HomeCardBean> cards = mCardList;
        HttpManager.getInstance().getParkApiService().getInnerParkRecordList(plate).enqueue(new CommonCallback<CommonResponse<List<ParkRecordEntity>>>() {

            @Override
            public void onSuccess(Call<CommonResponse<List<ParkRecordEntity>>> call, CommonResponse<List<ParkRecordEntity>> response) {
                if (cards != mCardList) {
                    return;
                }
                List<ParkRecordEntity> list = response.value;
                // A null record list still moves on to the debt request, so the walk keeps going.
                if (list == null) {
                    getArrears(homeCard.plate);
                    return;
                }
                // Only the first record is used. The card changes in place to the order type, so
                // the adapter inflates the order layout at the next notify. The record's exitTime
                // is stored as currentTime.
                if (list.size() > 0) {
                    ParkRecordEntity entity = list.get(0);
                    homeCard.cardType = CARD_VIEWTYPE_ORDER;
                    homeCard.entryTime = entity.entryTime;
                    homeCard.currentTime = entity.exitTime;
                    homeCard.parkName = entity.parkName;
                    homeCard.money = entity.unpaidAmount;
                    homeCard.duration = entity.duration;
                    homeCard.parkRecordId = entity.parkRecordId;
                }
                getArrears(homeCard.plate);
            }

            // A failed record request still moves on to the debt request, so one card's error does
            // not stop the walk for the cards after it.
            @Override
            public void onFail(Call<CommonResponse<List<ParkRecordEntity>>> call, int code, String msg) {
                super.onFail(call, code, msg);
                if (cards != mCardList) {
                    return;
                }
                getArrears(homeCard.plate);
            }
        });

    }

    /**
     * 请求欠费订单，完成后继续处理下一张卡片
     */
    private void getArrears(String plate) {
        final List<HomeCardBean> cards = mCardList;
        // Debt orders are requested for this plate. The next card's parking request starts only
        // after this one answers, so all requests run strictly one after another.
        HttpManager.getInstance().getOrderApiService().getDebtOrderList(plate, 1, 66).enqueue(new CommonCallback<CommonResponse<ArrearOrderNewEntity>>() {

            @Override
            public void onSuccess(Call<CommonResponse<ArrearOrderNewEntity>> call, CommonResponse<ArrearOrderNewEntity> response) {
                if (cards != mCardList) {
                    return;
                }
                // Stores the debt data on the car at requestIndex; a null response stores null.
                // setArrears later reads this through the same position.
                vehicles.get(requestIndex).setArrearOrders(response.value == null ? null : response.value.getData());
                // The last card triggers one notify that shows all enriched cards; otherwise the
                // walk advances to the next card.
                if (requestIndex == mCardList.size() - 1) {
                    viewPagerAdapter.notifyDataSetChanged();
                } else {
                    requestIndex++;
                    requestInnerParkRecord();
                }
            }

            // On failure the car's debt data is left unchanged, and the walk still advances or
            // finishes.
            @Override
            public void onFail(Call<CommonResponse<ArrearOrderNewEntity>> call, int code, String msg) {
                super.onFail(call, code, msg);
                if (cards != mCardList) {
                    return;
                }
                if (requestIndex == mCardList.size() - 1) {
                    viewPagerAdapter.notifyDataSetChanged();
                } else {
                    requestIndex++;
                    requestInnerParkRecord();
                }
            }
        });
    }


    /**
     * State for one card. cardType can change from verified to order during the walk. money and
     * duration are ints that are formatted by StringUtil and DateUtil when bound.
     */
    class HomeCardBean {
        public int cardType;

        public String parkName;
        public String entryTime, currentTime;
        public int duration, money;
        public String parkRecordId;

        public String plate;
    }

    /**
     * Builds every card from a shared outer layout. The inner layout is chosen by card type, and
     * all data comes from the fragment's lists.
     */
    class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerViewHolder> {

        @NonNull
        @Override
        public ViewPagerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RLogUtil.i("viewType=" + viewType);
            // The outer card layout supplies rootView and the audit-failure banner that every type
            // shares.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_home_card, parent, false);
            LinearLayout rootView = view.findViewById(R.id.rootView);
            // The add-car layout is the fallback for any view type not listed below.
            int layout = R.layout.layout_home_addcar;
            switch (viewType) {
                case CARD_VIEWTYPE_NO:
                    layout = R.layout.layout_home_addcar;//无绑定车辆
                    break;
                case CARD_VIEWTYPE_CAR_VERING:
                    layout = R.layout.layout_home_authing;//已绑定车辆，待认证
                    break;
                case CARD_VIEWTYPE_CAR_VERI_FAIL:
                    layout = R.layout.layout_home_authfail;//已绑定车辆,审核不通过
                    break;

                case CARD_VIEWTYPE_CAR_VERI_SUCCESS:
                    layout = R.layout.layout_home_auth_success;//已绑定车辆,认证成功
                    break;
                case CARD_VIEWTYPE_ORDER:
                    layout = R.layout.layout_home_order;//订单
                    break;

                default:
                    break;
            }
            // Passing rootView as the parent attaches the inner layout inside the outer card.
            LayoutInflater.from(parent.getContext())
                    .inflate(layout, rootView);
            // The holder looks up every view id once. Ids missing from the chosen inner layout
            // give null fields, and each bind case touches only its own type's views.
            return new ViewPagerViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewPagerViewHolder holder, int position) {
            final HomeCardBean bean = mCardList.get(position);
            final CardListener listener = new CardListener(bean);
            if (bean == null) {
                return;
            }

            // The banner is built from the whole card list on each bind, so every page shows the
            // same one: hidden, one quoted plate, or a general message for several failures.
            final List<HomeCardBean> failures = getFailures();
            if (failures.size() == 0) {
                holder.tvAuditFailure.setVisibility(View.GONE);
            } else {
                holder.tvAuditFailure.setVisibility(View.VISIBLE);
                if (failures.size() == 1) {
                    holder.tvAuditFailure.setText("您提交的车牌号为\"" + failures.get(0).plate + "\"认证信息未通过，请查看");
                } else {
                    holder.tvAuditFailure.setText("您提交的多个车牌认证信息未通过，请查看");
                }
                holder.tvAuditFailure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With one failure, the car is matched by plate and the add-car screen
                        // opens prefilled with pageType 2; if no car matches, the tap does
                        // nothing. With more failures, the car manager screen opens instead.
                        if (failures.size() == 1) {
                            VehicleEntity entity = null;
                            for (VehicleEntity e : vehicles) {
                                if (failures.get(0).plate.equals(e.plate)) {
                                    entity = e;
                                    break;
                                }
                            }
                            if (entity != null) {
                                VehicleVO vo = new VehicleVO();
                                vo.plate = entity.plate;
                                vo.plateColor = entity.plateColor;
                                vo.carNo = entity.vehicleIdentifyNumber;
                                vo.ownerName = entity.userName;
                                vo.engineNo = entity.launchSerialNumber;
                                vo.userVehicleId = entity.userVehicleId;
                                vo.imageUrl = entity.imageUrl;
                                vo.pageType = 2;
                                IntentManager.intentToAddCarActivity(vo);
                            }
                        } else {
                            IntentManager.intentToCarManagerActivity();
                        }
                    }
                });
            }


            switch (bean.cardType) {
                case CARD_VIEWTYPE_NO:
                    holder.lyAddCar0.setOnClickListener(listener);
                    break;
                case CARD_VIEWTYPE_CAR_VERING:
                    // The plate is split into its first character and the rest. For example,
                    // "ABC123" shows as "A" and "BC123".
                    holder.tvPlate0.setText(bean.plate.substring(0, 1));
                    holder.tvPlate1.setText(bean.plate.substring(1, bean.plate.length()));
                    holder.lyAddCar.setOnClickListener(listener);
                    break;
                case CARD_VIEWTYPE_CAR_VERI_FAIL:
                    holder.lyAddCar.setOnClickListener(listener);
                    holder.tvPlate0.setText(bean.plate.substring(0, 1));
                    holder.tvPlate1.setText(bean.plate.substring(1, bean.plate.length()));
                    break;
                case CARD_VIEWTYPE_CAR_VERI_SUCCESS:
                    holder.tvPlate0.setText(bean.plate.substring(0, 1));
                    holder.tvPlate1.setText(bean.plate.substring(1, bean.plate.length()));
                    holder.lyAddCar.setOnClickListener(listener);
                    // A verified card also shows the debt strip for the car at the same position.
                    setArrears(holder, position);
                    break;


                case CARD_VIEWTYPE_ORDER:
                    holder.tvPlate0.setText(bean.plate.substring(0, 1));
                    holder.tvPlate1.setText(bean.plate.substring(1, bean.plate.length()));
                    holder.lyAddCar.setOnClickListener(listener);


                    // Opens the bill detail screen with pageType 2, the card's plate, its park
                    // record id and the car at the same position.
                    holder.tvPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final BillVo vo = new BillVo();
                            vo.pageType = 2;//订单详情
                            vo.plate = bean.plate;
                            vo.parkRecordId = bean.parkRecordId;
                            vo.setVehicleEntity(vehicles.get(position));
                            IntentManager.intentToBillDetailNewActivity(vo);
                        }
                    });
                    holder.tv_parkName.setText(bean.parkName);

                    // Both values are ints from the park record, formatted for display here.
                    holder.tv_payMoney.setText(StringUtil.parsrMoney(bean.money));
                    holder.tv_parkDuration.setText(DateUtil.formatTime(bean.duration));

                    setArrears(holder, position);

                    break;

                default:
                    break;
            }

        }

        /**
         * Flattens the orders of every debt entry on the car at this position and shows the total.
         * For example, entries holding 2 and 3 orders show as 5 records. Tapping the strip opens
         * the debt list for that car's plate.
         */
        private void setArrears(ViewPagerViewHolder holder, int position) {
            List<Object> orders = new ArrayList<>();
            for (ArrearOrderEntity entity : vehicles.get(position).getArrearOrders()) {
                orders.addAll(entity.orders);
            }


            if (orders.size() > 0) {
                holder.lyArrears.setVisibility(View.VISIBLE);
                holder.lyArrears.setBackgroundResource(R.drawable.bg_home_my_car_arrear1);
                holder.tvArrears.setTextColor(Color.parseColor("#FC7D32"));
                holder.tvArrears.setText(orders.size() + "条欠费记录");
                holder.lyArrears.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentManager.intentToArrearOrderListActivity(vehicles.get(position).plate, false);
                    }
                });
            } else {
                // With no debt orders the strip is hidden, so a reused holder cannot keep showing
                // an older count.
                holder.lyArrears.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return mCardList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The card type is returned as the view type, so a card that changes from verified to
            // order gets a new holder with the order layout.
            HomeCardBean bean = mCardList.get(position);
            RLogUtil.i(position + "  getItemViewType=" + bean.cardType);
            return bean.cardType;
        }

        /**
         * Collects the failed cards in list order; the banner uses the first one's plate when
         * there is only one.
         */
        private List<HomeCardBean> getFailures() {
            List<HomeCardBean> failures = new ArrayList<>();

            for (HomeCardBean bean : mCardList) {
                if (bean.cardType == CARD_VIEWTYPE_CAR_VERI_FAIL) {
                    failures.add(bean);
                }
            }

            return failures;
        }
    }

    /**
     * Holds views from both the outer and inner layouts. Only the fields whose ids exist in the
     * inflated layout are non-null.
     */
    class ViewPagerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lyAddCar0, lyAddCar;
        TextView tvPlate0, tvPlate1;
        TextView tvAuditFailure;//审核未通过提示


        TextView tvPay;
        TextView tv_parkName, tv_parkDuration, tv_payMoney, tvArrears;
        LinearLayout lyArrears;

        public ViewPagerViewHolder(View itemView) {
            super(itemView);

            //无车录入
            lyAddCar0 = itemView.findViewById(R.id.lyAddCar0);


            //审核中 //审核失败//停车订单
            lyAddCar = itemView.findViewById(R.id.lyAddCar);
            tvPlate0 = itemView.findViewById(R.id.tvPlate0);
            tvPlate1 = itemView.findViewById(R.id.tvPlate1);
            tvAuditFailure = itemView.findViewById(R.id.tvAuditFailure);
            tvPay = itemView.findViewById(R.id.tvPay);
            tv_parkName = itemView.findViewById(R.id.tv_parkName);
            tv_parkDuration = itemView.findViewById(R.id.tv_parkDuration);
            tv_payMoney = itemView.findViewById(R.id.tv_payMoney);

            lyArrears = itemView.findViewById(R.id.lyArrears);
            tvArrears = itemView.findViewById(R.id.tvArrears);

        }

    }

    /**
     * Both add-car areas open the car manager screen; clicks on any other view do nothing.
     */
    class CardListener implements View.OnClickListener {
        HomeCardBean cardBean;

        public CardListener(HomeCardBean bean) {
            cardBean = bean;
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            switch (viewId) {
                case R.id.lyAddCar0:
                case R.id.lyAddCar:
                    IntentManager.intentToCarManagerActivity();
                    break;
                default:
                    break;
            }
        }

    }
}
