/*
 * Converts alarm areas between the device's text form and the point arrays the area view uses. The
 * text holds areas separated by ';', and each area is a ','-separated list of "x:y" integer pairs
 * on a 0 to 10000 scale. Parsing divides by FULL_PERSENT to get fractions, and saving multiplies
 * back and truncates. The single-area methods read only the first area, while getAllAreasList
 * hands each area to getAllPoints, which builds on getAllPointsList. Parsing and saving catch
 * their own exceptions, so bad input yields empty or partial results instead of throwing.
 */
package com.aliyun.iot.ilop.herospeed.utils;

import com.hs.smart.bean.DevicePropertiesBean;
import com.hs.smart.projectutils.view.CustomerAreaView;
import com.hs.smart.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceAlarmAreaDataUtil {
    private static final String TAG = "DeviceAlarmAreaDataUtil";
    /**
     * Device scale for one full side: a fraction of 1.0 in the view is 10000 in the stored string,
     * so 0.25 is stored as 2500.
     */
    public static final float FULL_PERSENT = 10000.0f;//传值给设备的 坐标系式

    /****************************************************单个区域的方法*************************************************/
    public static List<CustomerAreaView.AreaPoint> getAllPointsList(DevicePropertiesBean devicePropertiesBean) {
        // Reads the nested field outside any try, so a null bean or config throws
        // NullPointerException here rather than being caught by the parser.
        return getAllPointsList(devicePropertiesBean.AlarmAreaConfig.value.alarmArea);
    }

    /**
     * Returns an empty list, not null, for null, blank or unparseable input; a null str throws
     * inside the try and is caught.
     */
    public static List<CustomerAreaView.AreaPoint> getAllPointsList(String str) {
        List<CustomerAreaView.AreaPoint> areaPointsList = new ArrayList();

        try {
            str = str.trim();
            if (str.endsWith(";")) {
                str = str.substring(0, str.length() - 1);
            }

            // Only the first area is kept: "100:200,300:400;500:600" leaves "100:200,300:400".
            if (str.contains(";")) {
                str = str.split("\\;")[0];
            }
            String splitKey = ",";
            String[] splitArr = str.split("\\" + splitKey);
            for (int i = 0; i < splitArr.length; i++) {
                String pointStr = splitArr[i];
                String[] xyStr = pointStr.split("\\:");
                // A point with no ':' part or a non-numeric value is skipped on its own, and the
                // remaining points are still added.
                try {
                    CustomerAreaView.AreaPoint point = new CustomerAreaView.AreaPoint();
                    // Example: "2500:7500" gives x 0.25 and y 0.75.
                    point.x = Float.parseFloat(xyStr[0]) / FULL_PERSENT * 1.0f;
                    point.y = Float.parseFloat(xyStr[1]) / FULL_PERSENT * 1.0f;
                    areaPointsList.add(point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaPointsList;
    }

    public static CustomerAreaView.AreaPoint[] getAllPoints(DevicePropertiesBean devicePropertiesBean) {
        return getAllPoints(devicePropertiesBean.AlarmAreaConfig.value.alarmArea);
    }

    /**
     * Copies the parsed list into an array of the same length and order, so empty input gives an
     * empty array.
     */
    public static CustomerAreaView.AreaPoint[] getAllPoints(String str) {
        List<CustomerAreaView.AreaPoint> areaPointsList = getAllPointsList(str);
        CustomerAreaView.AreaPoint[] areaPoints = null;
        try {
            areaPoints = new CustomerAreaView.AreaPoint[areaPointsList.size()];
            for (int j = 0; j < areaPointsList.size(); j++) {
                areaPoints[j] = areaPointsList.get(j);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaPoints;
    }

    /**
     * Reverses getAllPoints for one area; a null array is caught and yields an empty string.
     */
    public static String saveAllPoints(CustomerAreaView.AreaPoint[] oldAreaPoints) {
        StringBuffer buffer = new StringBuffer();
        try {
            for (int i = 0; i < oldAreaPoints.length; i++) {
                CustomerAreaView.AreaPoint point = oldAreaPoints[i];
                // The int cast truncates toward zero, so 0.33339 becomes 3333.
                int xInt = (int) (point.x * FULL_PERSENT);
                int yInt = (int) (point.y * FULL_PERSENT);

                buffer.append(xInt);
                buffer.append(":");
                buffer.append(yInt);
                // Commas go only between points, so two points give "2500:2500,7500:7500" with no
                // trailing separator.
                if (i < oldAreaPoints.length - 1) {
                    buffer.append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("保存成功 " + buffer.toString());
        return buffer.toString();
    }


    /****************************************************多个区域的方法*************************************************/
    public static List<CustomerAreaView.AreaBean> getAllAreasList(DevicePropertiesBean devicePropertiesBean) {
        List<CustomerAreaView.AreaBean> areaBeansList = new ArrayList();
        try {
            // A null bean or missing config throws here and is caught, so the result is an empty
            // list.
            String str = devicePropertiesBean.AlarmAreaConfig.value.alarmArea;
            str = str.trim();
            if (str.endsWith(";")) {
                str = str.substring(0, str.length() - 1);
            }
            boolean hasMulti = str.contains(";");

            if (hasMulti) {
                // Each segment is parsed on its own; an empty middle segment, as in "a;;b", gives
                // an area with no points.
                String[] splitArr = str.split("\\;");
                for (int i = 0; i < splitArr.length; i++) {
                    try {
                        CustomerAreaView.AreaBean areaBean = new CustomerAreaView.AreaBean();
                        CustomerAreaView.AreaPoint[] areaPoints = getAllPoints(splitArr[i]);

                        areaBean.setAreaPoints(areaPoints);
                        areaBeansList.add(areaBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                CustomerAreaView.AreaBean areaBean = new CustomerAreaView.AreaBean();
                // With no ';' the whole string is one area, parsed again from the bean field; the
                // parser repeats the trim itself.
                CustomerAreaView.AreaPoint[] areaPoints = getAllPoints(devicePropertiesBean);

                areaBean.setAreaPoints(areaPoints);
                areaBeansList.add(areaBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        log("获取到区域的大小 " + areaBeansList.size() + " " + GsonUtil.objToFormatJson(areaBeansList));
        return areaBeansList;
    }

    public static String saveAllAreaToStr(List<CustomerAreaView.AreaBean> array) {
        StringBuffer buffer = new StringBuffer();
        try {
            for (int j = 0; j < array.size(); j++) {
                CustomerAreaView.AreaBean areaBean = array.get(j);
                // A null area, or one with no point array, writes no points but still gets its ';'
                // below, leaving an empty segment in the string.
                if (areaBean != null && areaBean.getAreaPoints() != null) {
                    CustomerAreaView.AreaPoint[] oldAreaPoints = areaBean.getAreaPoints();
                    try {
                        for (int i = 0; i < oldAreaPoints.length; i++) {
                            CustomerAreaView.AreaPoint point = oldAreaPoints[i];
                            int xInt = (int) (point.x * FULL_PERSENT);
                            int yInt = (int) (point.y * FULL_PERSENT);

                            buffer.append(xInt);
                            buffer.append(":");
                            buffer.append(yInt);
                            if (i < oldAreaPoints.length - 1) {
                                buffer.append(",");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Areas are joined with ';' and no trailing one, so two areas give
                // "0:0,10000:0;2500:2500,7500:7500".
                if (j < array.size() - 1) {
                    buffer.append(";");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("保存成功 " + buffer.toString());
        return buffer.toString();
    }


    /**
     * 获取默认值
     *
     * @return
     */
    public static CustomerAreaView.AreaBean getDefaultAreaBean() {
        // The four corners of the square covering the middle half of the view, listed in order
        // around its edge. When saved, they read "2500:2500,2500:7500,7500:7500,7500:2500".
        CustomerAreaView.AreaBean areaBean = new CustomerAreaView.AreaBean();
        CustomerAreaView.AreaPoint[] firstAreaPoints = new CustomerAreaView.AreaPoint[]{//默认值
                new CustomerAreaView.AreaPoint(0.25f, 0.25f),
                new CustomerAreaView.AreaPoint(0.25f, 0.75f),
                new CustomerAreaView.AreaPoint(0.75f, 0.75f),
                new CustomerAreaView.AreaPoint(0.75f, 0.25f)
        };
        areaBean.setAreaPoints(firstAreaPoints);
        return areaBean;
    }

    /**
     * 获取空的值
     *
     * @return
     */
    public static CustomerAreaView.AreaBean getEmptyAreaBean() {
        // A zero-length point array, which saveAllAreaToStr writes as an empty segment.
        CustomerAreaView.AreaBean areaBean = new CustomerAreaView.AreaBean();
        CustomerAreaView.AreaPoint[] firstAreaPoints = new CustomerAreaView.AreaPoint[]{};
        areaBean.setAreaPoints(firstAreaPoints);
        return areaBean;
    }


    /****************************************************公用的方法*************************************************/
    public static boolean isSupportNewAlarmArea(DevicePropertiesBean devicePropertiesBean) {
        // Checks each level for null, so a missing bean or config reports unsupported instead of
        // throwing.
        if (devicePropertiesBean != null && devicePropertiesBean.AlarmAreaConfig != null && devicePropertiesBean.AlarmAreaConfig.value != null) {
            // Only the exact value 1 counts as supported.
            return devicePropertiesBean.AlarmAreaConfig.value.isSupport == 1;
        }
        return false;
    }

    /**
     * Has an empty body, so the messages passed from the save and load methods are not output
     * anywhere.
     */
    private static void log(String msg) {
    }
}
