/*
 * Maps layout resource ids and root-view tags to binding objects for the data binding library,
 * covering the single patrol data layout. A layout id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a local constant. The root view's tag is then checked against the
 * expected string before a FragmentPatrolDataBindingImpl is built. Reverse lookups turn tags into
 * layout ids and BR ids into names, and collectDependencies adds the mappers of two other modules.
 */
package com.obdafen.estate;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdafen.estate.databinding.FragmentPatrolDataBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTPATROLDATA = 1;

  /**
   * Layout ids not put here read back as 0, which getDataBinder treats as a layout this mapper
   * does not own.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obdafen.estate.R.layout.fragment_patrol_data, LAYOUT_FRAGMENTPATROLDATA);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPATROLDATA: {
          // Only this exact tag builds the binding; any other non-null tag, for example one for
          // another layout, throws below rather than returning null.
          if ("layout/fragment_patrol_data_0".equals(tag)) {
            return new FragmentPatrolDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_patrol_data is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Multi-view roots are only checked for a tag; this mapper builds no binding for them and
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Unknown tags yield 0 rather than null, matching the not-found value of the layout lookup
    // above.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obdafen.commonlib.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "color");
      sKeys.put(2, "name");
      sKeys.put(3, "model");
      sKeys.put(4, "value");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/fragment_patrol_data_0", com.obdafen.estate.R.layout.fragment_patrol_data);
    }
  }
}
