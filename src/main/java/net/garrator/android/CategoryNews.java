package net.garrator.android;

/**
 * One category's news, shown as NewsListActivity shows the last 24 hours. The extras "cat" (the
 * category's id) and "title" choose it.
 */
public class CategoryNews extends NewsListActivity {

    @Override
    protected String getListTitle() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected String getCacheName() {
        return "Category_" + getIntent().getStringExtra("cat");
    }

    @Override
    protected String getListUrl() {
        return Configuration.URL + "?&t=kategori&id=" + getIntent().getStringExtra("cat");
    }
}
