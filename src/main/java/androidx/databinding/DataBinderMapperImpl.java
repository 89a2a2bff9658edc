package androidx.databinding;

/**
 * The app-level merged mapper that DataBindingUtil instantiates by this exact name (normally written
 * by the data-binding compiler): it hands the app's layouts to com.syralor.global.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.syralor.global.DataBinderMapperImpl());
    }
}
