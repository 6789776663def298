package cz.dravolor.webcall.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Html.ImageGetter that returns an empty placeholder at once and fills it in after the image has
 * downloaded in the background.
 */
public class UrlImageParser implements Html.ImageGetter {

    private Context context;
    private View container;

    public UrlImageParser(View container, Context context) {
        this.context = context;
        this.container = container;
    }

    @Override
    public Drawable getDrawable(String source) {
        // The placeholder has empty bounds until the download finishes, so it takes no space in
        // the first layout.
        UrlDrawable urlDrawable = new UrlDrawable();

        // load the image in the background
        new ImageGetterAsyncTask(urlDrawable).execute(source);

        // return reference to URLDrawable which will asynchronously load the image specified in the src tag
        return urlDrawable;
    }
    
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        UrlDrawable urlDrawable;

        ImageGetterAsyncTask(UrlDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            // Runs on the AsyncTask worker thread, because network calls are not allowed on the
            // main thread. Only params[0] is used.
            String source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // Any failed download returns null, and the placeholder then stays empty and
            // zero-sized.
            if (result == null) {
                return;
            }

            // set the correct bound according to the result from HTTP call
            urlDrawable.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());

            // change the reference of the current drawable to the result from the HTTP call
            urlDrawable.drawable = result;

            // redraw the image by invalidating the container
            UrlImageParser.this.container.invalidate();

            // re-set the text so the layout is measured again with the loaded image
            if (UrlImageParser.this.container instanceof TextView) {
                TextView t = (TextView) UrlImageParser.this.container;
                t.setText(t.getText());
            }
        }

        /***
         * Get the Drawable from URL
         * 
         * @return Drawable
         */
        Drawable fetchDrawable(String urlString) {
            try {
            	// When the stream can't be decoded the drawable is null, and the catch below turns
            	// that into a null result.
            	Drawable drawable = Drawable.createFromStream(fetch(urlString), "src");
            	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            } catch (Exception e) {
                return null;
            }
        }

        private InputStream fetch(String urlString) throws IOException {
        	DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(urlString);
            HttpResponse response = httpClient.execute(request);
            return response.getEntity().getContent();

        }
    }


    /**
     * A stable object handed to the TextView. It draws nothing until onPostExecute assigns
     * drawable, then delegates to it.
     */
    public class UrlDrawable extends BitmapDrawable {
        // the drawable that you need to set, you could set the initial drawing
        // with the loading image if you need to
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            // override the draw to facilitate refresh function later
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
