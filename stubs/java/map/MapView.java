/*
 * Only the marker list and the camera position feed onDraw. The map type is stored but never
 * drawn, and moveCamera does not pan: it only chooses which marker is red. The 1e-6 floor keeps a
 * single marker from dividing by zero.
 */
package map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a map library's view. It draws no map: only its markers, as dots with their titles,
 * placed by latitude and longitude within the box that holds them all. The marker at the camera
 * is drawn in red, the others in blue.
 */
public class MapView extends View {
    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public LatLng camera;
    public int mapType;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void addMarker(MarkerOptions marker) {
        markers.add(marker);
        invalidate();
    }

    public void moveCamera(LatLng position) {
        camera = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(232, 240, 224));
        double north = -90, south = 90, east = -180, west = 180;
        for (MarkerOptions marker : markers) {
            north = Math.max(north, marker.getPosition().latitude);
            south = Math.min(south, marker.getPosition().latitude);
            east = Math.max(east, marker.getPosition().longitude);
            west = Math.min(west, marker.getPosition().longitude);
        }
        float margin = getWidth() / 8f;
        for (MarkerOptions marker : markers) {
            float x = margin + (float) ((marker.getPosition().longitude - west) / Math.max(east - west, 1e-6) * (getWidth() - 2 * margin));
            float y = margin + (float) ((north - marker.getPosition().latitude) / Math.max(north - south, 1e-6) * (getHeight() - 2 * margin));
            paint.setColor(marker.getPosition().equals(camera) ? Color.RED : Color.BLUE);
            canvas.drawCircle(x, y, margin / 6, paint);
            paint.setColor(Color.BLACK);
            canvas.drawText(marker.getTitle(), x + margin / 4, y, paint);
        }
    }
}
