/*
 * Process-wide holder for the Retrofit service proxies. The instance is built during class
 * initialisation, and its constructor creates one client and derives all seven service interfaces
 * from it. Every getter therefore returns the same proxy for the life of the process, and none
 * returns null unless createApiService does.
 */
package com.jalvinor.app.http;

import com.jalvinor.app.http.retrofit.RetrofitClient;
import com.jalvinor.app.http.service.AppApiService;
import com.jalvinor.app.http.service.ComplainApiService;
import com.jalvinor.app.http.service.InvoiceApiService;
import com.jalvinor.app.http.service.MonthCardApiService;
import com.jalvinor.app.http.service.OrderApiService;
import com.jalvinor.app.http.service.ParkApiService;
import com.jalvinor.app.http.service.UserApiService;

public class HttpManager {
    /**
     * Eager initialisation means the services are built the first time HttpManager is touched, on
     * whichever thread that happens.
     */
    private static final HttpManager instance = new HttpManager();

    private HttpManager() {
        init();
    }

    public static HttpManager getInstance() {
        return instance;
    }

    /**
     * These fields are assigned only in init and have no setters.
     */
    private AppApiService appApiService;
    private UserApiService userApiService;
    private ParkApiService parkApiService;
    private OrderApiService orderApiService;
    private InvoiceApiService invoiceApiService;
    private ComplainApiService complainApiService;
    private MonthCardApiService monthCardApiService;

    private void init() {
        // All services come from this one client, so any configuration it carries applies to every
        // service.
        RetrofitClient client = new RetrofitClient();
        appApiService = client.createApiService(AppApiService.class);
        userApiService = client.createApiService(UserApiService.class);
        parkApiService = client.createApiService(ParkApiService.class);
        orderApiService = client.createApiService(OrderApiService.class);
        invoiceApiService = client.createApiService(InvoiceApiService.class);
        complainApiService = client.createApiService(ComplainApiService.class);
        monthCardApiService = client.createApiService(MonthCardApiService.class);
    }

    public AppApiService getAppApiService() {
        return appApiService;
    }

    public UserApiService getUserApiService() {
        return userApiService;
    }

    public ParkApiService getParkApiService() {
        return parkApiService;
    }

    public OrderApiService getOrderApiService() {
        return orderApiService;
    }

    public InvoiceApiService getInvoiceApiService() {
        return invoiceApiService;
    }

    public ComplainApiService getComplainApiService() {
        return complainApiService;
    }

    public MonthCardApiService getMonthCardApiService() {
        return monthCardApiService;
    }
}
