/*
 * Resolves Android data-binding requests for this app's five bound layouts. Both getDataBinder
 * methods convert a resource id to a local constant through layoutIdMap. The single-view method
 * then requires a non-null root tag and compares it to a string from StringDecoder.decode before
 * constructing the matching binding class. getLayoutId and convertBrIdToString only read the
 * static tables built in the two nested lookup classes. collectDependencies adds the library's
 * base-adapters mapper.
 */
package com.app.booster;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.FragmentHotNewsBinding;
import app.util.FragmentMainMoreBinding;
import app.util.FragmentNewListBinding;
import app.util.MainActivityBinding;
import app.util.NewsItemLayoutBinding;
import app.util.StringDecoder;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ID_ACTIVITY_MAIN = 1;

  private static final int LAYOUT_ID_FRAGMENT_HOT_NEWS = 2;

  private static final int LAYOUT_ID_FRAGMENT_MAIN_MORE = 3;

  private static final int LAYOUT_ID_FRAGMENT_NEW_LIST = 4;

  private static final int LAYOUT_ID_NEWS_ITEM_LAYOUT = 5;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so a result of 0
   * means the layout is not one of these five.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(5);

  static {
    layoutIdMap.put(R.layout.activity_main, LAYOUT_ID_ACTIVITY_MAIN);
    layoutIdMap.put(R.layout.fragment_hot_news, LAYOUT_ID_FRAGMENT_HOT_NEWS);
    layoutIdMap.put(R.layout.fragment_main_more, LAYOUT_ID_FRAGMENT_MAIN_MORE);
    layoutIdMap.put(R.layout.fragment_new_list, LAYOUT_ID_FRAGMENT_NEW_LIST);
    layoutIdMap.put(R.layout.news_item_layout, LAYOUT_ID_NEWS_ITEM_LAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_main_more gives 3 and selects the FragmentMainMoreBinding
    // case, while any unlisted resource id gives 0 and falls through to return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A bound root with no tag cannot be matched to a binding, so it fails with a
      // RuntimeException before any case is tried.
      if(tag == null) {
        String decodeKey = StringDecoder.decode("" );
        throw new RuntimeException(decodeKey);
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ID_ACTIVITY_MAIN: {
          // Each case builds its binding only when the tag equals the decoded expected string; any
          // other tag throws IllegalArgumentException with the tag appended to the message.
          if (StringDecoder.decode("" ).equals(tag)) {
            return new MainActivityBinding(component, view);
          }
          String decodeKey = StringDecoder.decode("" );
          throw new IllegalArgumentException(decodeKey + tag);
        }
        case  LAYOUT_ID_FRAGMENT_HOT_NEWS: {
          if (StringDecoder.decode("" ).equals(tag)) {
            return new FragmentHotNewsBinding(component, view);
          }
          String decodeKey = StringDecoder.decode("" );
          throw new IllegalArgumentException(decodeKey + tag);
        }
        case  LAYOUT_ID_FRAGMENT_MAIN_MORE: {
          if (StringDecoder.decode("" ).equals(tag)) {
            return new FragmentMainMoreBinding(component, view);
          }
          String decodeKey = StringDecoder.decode("" );
          throw new IllegalArgumentException(decodeKey + tag);
        }
        case  LAYOUT_ID_FRAGMENT_NEW_LIST: {
          if (StringDecoder.decode("" ).equals(tag)) {
            return new FragmentNewListBinding(component, view);
          }
          String decodeKey = StringDecoder.decode("" );
          throw new IllegalArgumentException(decodeKey + tag);
        }
        case  LAYOUT_ID_NEWS_ITEM_LAYOUT: {
          if (StringDecoder.decode("" ).equals(tag)) {
            return new NewsItemLayoutBinding(component, view);
          }
          String decodeKey = StringDecoder.decode("" );
          throw new IllegalArgumentException(decodeKey + tag);
        }
      }
    }
    // Reached only for resource ids that are not in layoutIdMap.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returning early on a null or empty array keeps views[0] below from going out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; whether or not it is non-null, this method returns
      // null for every input it does not throw on.
      final Object tag = views[0].getTag();
      if(tag == null) {
        String decodeKey = StringDecoder.decode("" );
        throw new RuntimeException(decodeKey);
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null name maps to 0, the same value used for an unknown name.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByName.get(tag);
    // A missing name unboxes to 0 instead of throwing a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0, 1 or 2, so unknown ids yield null.
    String tmpVal = BrNameLookup.brNamesById.get(localId);
    return tmpVal;
  }

  /**
   * Holds five entries, each pairing a decoded name with one of the layouts in layoutIdMap, and is
   * filled once when the class is first loaded.
   */
  public static class LayoutIdLookup {
    public static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(5);

    static {
      layoutIdsByName.put(StringDecoder.decode("" ), com.app.booster.R.layout.activity_main);
      layoutIdsByName.put(StringDecoder.decode("" ), com.app.booster.R.layout.fragment_hot_news);
      layoutIdsByName.put(StringDecoder.decode("" ), com.app.booster.R.layout.fragment_main_more);
      layoutIdsByName.put(StringDecoder.decode("" ), com.app.booster.R.layout.fragment_new_list);
      layoutIdsByName.put(StringDecoder.decode("" ), com.app.booster.R.layout.news_item_layout);
    }

    private LayoutIdLookup() {}
  }

  public static class BrNameLookup {
    /**
     * Holds three names keyed 0 to 2, filled once in the static block below.
     */
    public static final SparseArray<String> brNamesById = new SparseArray<String>(3);

    static {
      brNamesById.put(0, StringDecoder.decode(""));
      brNamesById.put(1, StringDecoder.decode(""));
      brNamesById.put(2, StringDecoder.decode(""));
    }

    private BrNameLookup() {}
  }
}
