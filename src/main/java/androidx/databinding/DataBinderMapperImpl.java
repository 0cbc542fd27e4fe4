/*
 * Registers the app's mapper when it is constructed, so layouts from the app and from its
 * libraries resolve to their bindings.
 */
package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil loads by name; the data binding compiler generates it in
 * the app. It adds the app's mapper, which brings in the mappers of its library dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melmetro.visionvpn.DataBinderMapperImpl());
  }
}
