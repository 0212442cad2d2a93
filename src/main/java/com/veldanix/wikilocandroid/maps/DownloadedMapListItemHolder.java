/*
 * Binds one row of the offline map list to an OfflineMapDescription and keeps that row in step
 * with download progress. setOfflineMapDescription moves the holder's listener registration to the
 * new description and redraws, and each progress callback redraws again through update. While a
 * download runs, update shows a percentage and a two-part weighted bar. In every other state it
 * shows the size with an icon chosen from the status, and fromList decides whether maps that are
 * not downloaded get a download icon.
 */
package com.veldanix.wikilocandroid.maps;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldanix.wikilocandroid.R;
import com.veldanix.wikilocandroid.utils.DownloadUtils;

public class DownloadedMapListItemHolder implements OfflineMapDescription$OfflineMapDownloadProgressListener {
	private OfflineMapDescription desc;

	private TextView txtName;
	private TextView txtSize;
	private TextView txtSize2;
	private View prgDownloadLeft;
	private View prgDownloadRight;
	private View prgDownload;
	private ImageView imgStatus;
    private boolean fromList = false;

	public DownloadedMapListItemHolder(View v, boolean fromList) {
		txtName = (TextView)v.findViewById(R.id.label_map_name);
		txtSize = (TextView)v.findViewById(R.id.label_map_size);
		txtSize2 = (TextView)v.findViewById(R.id.label_map_size2);
		prgDownloadLeft = v.findViewById(R.id.progressbar_download_left);
		prgDownloadRight = v.findViewById(R.id.progressbar_download_right);
		prgDownload = v.findViewById(R.id.progressbar_download);
		imgStatus = (ImageView)v.findViewById(R.id.icon_status);
        this.fromList = fromList;
	}

	void setOfflineMapDescription(OfflineMapDescription desc) {
		// Removing the old registration first means only the description now shown calls back into
		// this holder.
		if (this.desc != null) this.desc.removeListener(this);
		this.desc = desc;
		// desc must not be null here.
		desc.addListener(this);
		update();
	}

	private void update() {

		txtName.setText(desc.getName());
		if (desc.getStatus()==OfflineMapDescription$OfflineMapDownloadStatus.Downloading){
			txtSize2.setText(DownloadUtils.mbString(desc.getSizeInBytes()));
			// While downloading, txtSize shows the percentage and txtSize2 the total size;
			// otherwise txtSize shows the size and txtSize2 is hidden.
			txtSize.setText(DownloadUtils.percent(desc.getPercentDownloaded()));
			txtSize2.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lpLeft = (LinearLayout.LayoutParams)prgDownloadLeft.getLayoutParams();
			// The two bar parts share a weight total of 100: a fraction of 0.37 gives 37 left and
			// 63 right, and anything below 0.02, including 0, still gives the left part 2.
			int weight = Math.max(2, (int)(desc.getPercentDownloaded() * 100));
			lpLeft.weight = weight;
			prgDownloadLeft.setLayoutParams(lpLeft);

			LinearLayout.LayoutParams lpRight = (LinearLayout.LayoutParams)prgDownloadRight.getLayoutParams();
			lpRight.weight = 100 - weight;
			prgDownloadRight.setLayoutParams(lpRight);			
			prgDownload.setVisibility(View.VISIBLE);
			imgStatus.setVisibility(View.INVISIBLE);
		} else {
			txtSize.setText(DownloadUtils.mbString(desc.getSizeInBytes()));
			txtSize2.setVisibility(View.INVISIBLE);
			prgDownload.setVisibility(View.GONE);
			// Up-to-date and enabled local files share the plain file icon; LocalFile and any
			// status not listed here show no icon.
			if (desc.getStatus()==OfflineMapDescription$OfflineMapDownloadStatus.AlredyDownloadedAndUptodate || desc.getStatus()==OfflineMapDescription$OfflineMapDownloadStatus.EnabledLocalFile){
				imgStatus.setImageResource(R.drawable.file);
				imgStatus.setVisibility(View.VISIBLE);
			} else if (desc.getStatus()==OfflineMapDescription$OfflineMapDownloadStatus.NewVersionExists){
                imgStatus.setImageResource(R.drawable.mapfileupdate);
                imgStatus.setVisibility(View.VISIBLE);
			} else if (desc.getStatus()==OfflineMapDescription$OfflineMapDownloadStatus.ErrorDownloading){
                imgStatus.setImageResource(R.drawable.file_error);
                imgStatus.setVisibility(View.VISIBLE);
			} else if ( (fromList && desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.NotDownloaded)) { // en el listado de mapas posibles (no descargados) se muestran los mapas pendientes de descargar
                imgStatus.setImageResource(R.drawable.file_download);
                imgStatus.setVisibility(View.VISIBLE);
			} else if (desc.getStatus() == OfflineMapDescription$OfflineMapDownloadStatus.LocalFile) {
				imgStatus.setVisibility(View.INVISIBLE);
			} else {
				imgStatus.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onDownloadProgressChanged(OfflineMapDescription desc) {
		// update reads this.desc rather than the argument; the two match while this holder is
		// registered only with the current description.
		update();
	}
}
