package markwon.table;

import com.sellelor.SelleLor.Dev.R;

/**
 * View tag keys of the table spans; View.setTag(int, Object) needs an id resource as the key.
 */
abstract class TableTags {
    static final int ATTACH_LISTENER = R.id.markdown_table_attach_listener;
}
