/*
 * Holds process-wide lists in static fields, so any code can fill or read them without passing
 * references around. Each field starts as an empty ArrayList and is public and reassignable.
 * Nothing here clears them, so their contents last until some caller empties or replaces them.
 */
package app.registry;

import java.util.ArrayList;
import java.util.List;

import model.CategoryItem;
import model.CircleInfo;
import model.DthPlan;
import operator.OperatorInfo;
import model.DthOperator;
import models.OperatorItem;

public class ItemRegistry {
    public static List<DthOperator> itemListeners = new ArrayList<>();
    public static List<DthPlan> dthPlans = new ArrayList<>();
    public static List<CircleInfo> circleInfos = new ArrayList<>();
    public static List<CategoryItem> categoryItems = new ArrayList<>();
    public static List<OperatorInfo> entryListeners = new ArrayList<>();

    // the lists the plan screens fill and read back (RechargeFragment, RechargePlansFragment, RechargeOffersFragment)
    public static List<DthOperator> firstItems = new ArrayList<>();
    /**
     * Each numbered list has the same element type as one of the lists above (firstItems with
     * itemListeners, and so on), yet they are separate instances, so filling one leaves the other
     * empty.
     */
    public static List<DthPlan> secondItems = new ArrayList<>();
    public static List<CircleInfo> thirdItems = new ArrayList<>();
    public static List<CategoryItem> fourthItems = new ArrayList<>();
    public static List<OperatorInfo> fifthItems = new ArrayList<>();
    public static List<OperatorItem> operatorItems = new ArrayList<>();
    /**
     * offerItems holds the same element type as categoryItems and fourthItems but is a third,
     * independent list.
     */
    public static List<CategoryItem> offerItems = new ArrayList<>();
}
