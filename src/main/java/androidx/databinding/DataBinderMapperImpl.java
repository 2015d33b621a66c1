package androidx.databinding;

/**
 * The app's data binding mapper, as the data binding compiler makes it for the app: the app
 * module's mapper, which brings in commonlib's and the library adapters' through its
 * dependencies. DataBindingUtil creates it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.obdafen.estate.DataBinderMapperImpl());
    }
}
