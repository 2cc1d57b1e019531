/*
 * Shipping tracking data for an order, all read-only: a carrier code, a tracking number, a status
 * string and a list of trace steps.
 */
package com.xp.dszb.bean;

import java.util.List;

/**
 * 物流信息：shipperCode 为快递公司编码，logisticCode 为运单号，state 为 "3" 表示已签收，traces 为物流轨迹。
 */
public class LogisticsBean {

    private String shipperCode;
    private String logisticCode;
    /**
     * A string, so "3" is matched as text, not as the number 3.
     */
    private String state;
    private List<TracesBean> traces;

    public String getShipperCode() {
        return shipperCode;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public String getState() {
        return state;
    }

    /**
     * Stays null if the response had no traces, so callers check it before iterating.
     */
    public List<TracesBean> getTraces() {
        return traces;
    }

    /**
     * 一条物流轨迹：时间和描述。
     */
    public static class TracesBean {

        private String acceptTime;
        private String acceptStation;

        public String getAcceptTime() {
            return acceptTime;
        }

        public String getAcceptStation() {
            return acceptStation;
        }
    }
}
