package androidx.databinding;

/**
 * The merged mapper DataBindingUtil creates: it holds the app's mapper, which adds the base
 * adapters' mapper as its dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pritabex.dashcamconnected.DataBinderMapperImpl());
  }
}
