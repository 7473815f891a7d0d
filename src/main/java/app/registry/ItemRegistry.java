package app.registry;

import java.util.ArrayList;
import java.util.List;

import model.CategoryItem;
import model.CircleInfo;
import model.DthPlan;
import model.EntryListener;
import model.ItemListener;

public class ItemRegistry {
    public static List<ItemListener> itemListeners = new ArrayList<>();
    public static List<DthPlan> dthPlans = new ArrayList<>();
    public static List<CircleInfo> circleInfos = new ArrayList<>();
    public static List<CategoryItem> categoryItems = new ArrayList<>();
    public static List<EntryListener> entryListeners = new ArrayList<>();
}
