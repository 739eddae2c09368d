/*
 * Lists local album records newest first and groups them by day, showing a date header only above
 * the first record of each day. Each row shows the time, the size in KB and either the image or a
 * video thumbnail. A long press opens a share/delete dialog, and delete goes through a second
 * confirm dialog that removes the file and its record and refreshes the list. A tap opens
 * ImagerShowActivity with the row position and the whole list. The constructor sorts the caller's
 * list in place, so the caller sees the new order as well.
 */
package com.fendeno.camera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.fendeno.R;
import com.fendeno.camera.ImagerShowActivity;
import com.fendeno.utlis.BaseDialog;
import com.fendeno.camera.unit.BaseMethods;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FilesListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ALBUM_ITEM> list;
	private BaseDialog longClickDialog;
	private BaseDialog  delectDialog;
	private Date date;
	
	public FilesListAdapter(Context context, ArrayList<ALBUM_ITEM> list) {
		super();
		this.context = context;
		this.list = list;
		// newest first
		Collections.sort(this.list,new Comparator<Object>() {

			@Override
			public int compare(Object lhs, Object rhs) {
				// Compares rhs before lhs, which puts the larger time first; a record at 12:00
				// sorts ahead of one at 10:00 on the same day.
				return Long.compare(((ALBUM_ITEM)rhs).getDate().getTime(), ((ALBUM_ITEM)lhs).getDate().getTime());
			}
		});
	}

	@Override
	public int getCount() {
		return list.size();
	}
		@Override
	public Object getItem(int position) {
		return list.get(position);
	}
		class Holder{
			private ImageView iv,vv,point;
			private TextView time , size , data;
			private LinearLayout rl;
		}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final  Holder holder;
		if (convertView==null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.showfile_item, null);
			holder.data = (TextView) convertView.findViewById(R.id.data);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.size = (TextView) convertView.findViewById(R.id.size);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.vv = (ImageView) convertView.findViewById(R.id.vv);
			holder.point = (ImageView) convertView.findViewById(R.id.point);
			holder.rl = (LinearLayout) convertView.findViewById(R.id.rl);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ALBUM_ITEM file =list.get(position);
		date=file.getDate();
		// Formats with the default locale and time zone, so the day boundaries used for grouping
		// follow the device settings.
		SimpleDateFormat 	sdf=new SimpleDateFormat("yyyy-MM-dd");
		Log.e("tag", "data=="+sdf.format(date));
		// show the date header only on the first item of each day
		if (position==getPositionForSection(sdf.format(date))) {
			holder.data.setVisibility(View.VISIBLE);
			holder.point.setVisibility(View.VISIBLE);
			holder.data.setText(""+sdf.format(date));
		}else {
			holder.data.setVisibility(View.GONE);
			holder.point.setVisibility(View.GONE);
		}
		
		
		sdf=new SimpleDateFormat("HH:mm:ss");
		holder.time.setText(sdf.format(date));
	// Integer division truncates, so 1536 bytes shows "1KB" and anything under 1024 bytes shows
	// "0KB".
	holder.size.setText(file.getSize()/1024L+"KB");	
	
	
		final String  uriString=file.getPath();
		final Uri uri=Uri.parse(uriString);
	if (file.getImage()) {
		holder.iv.setImageURI(uri);
		// Visibility is set on both branches because a recycled row may still carry the other
		// kind's state.
		holder.vv.setVisibility(View.GONE);
	}else {
		Log.e("tag", "lujin==="+uriString+"\n"+uri);
		// Builds the thumbnail synchronously on every bind; if decoding fails the bitmap is null
		// and the image view is cleared.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(uriString, MediaStore.Video.Thumbnails.MINI_KIND);
		holder.vv.setVisibility(View.VISIBLE);
		holder.iv.setImageBitmap(bitmap);
	
	}
		
	// Returning true consumes the long press.
	holder.rl.setOnLongClickListener(new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			longClickDialog=new BaseDialog.Builder(context,R.layout.dialog_share_and_delect,true,new BaseDialog.Builder.OnShowDialogListener() {
				
				@Override
				public void onShowDialog(View view) {
					Button delect = (Button) view.findViewById(R.id.delect);
					Button share = (Button) view.findViewById(R.id.share);
					delect.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							longClickDialog.dismiss();
							// Uses the position captured when this row was bound, so it indexes
							// the list as it was at bind time.
							delectfile(uriString, position);
						}
					});
					 share.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							longClickDialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_SEND);
							// A stream is attached only when the path names an existing regular
							// file; the MIME type follows the record's image flag.
							if (uriString == null || uriString.equals("")) {
								intent.setType("text/plain"); // 纯文本
							} else {
								File f = new File(uriString);
								if (f.exists() && f.isFile()) {
									if (file.getImage()) {
										intent.setType("image/jpg");
									} else {
										intent.setType("video/*");
									}
									Uri u = Uri.fromFile(f);
									intent.putExtra(Intent.EXTRA_STREAM, u);
								}
							}
							intent.putExtra(Intent.EXTRA_SUBJECT, "title");
							intent.putExtra(Intent.EXTRA_TEXT, "content");
							// Starting an activity from a Context that is not an Activity requires
							// a new task.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(Intent.createChooser(intent, "share"));
							
						}
					});
				}
				
			}).create();
			longClickDialog.show();
			return true;
		}

	});
	
	holder.rl.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,ImagerShowActivity.class);
			intent.putExtra("position", position);
			// Passes the whole sorted list so the viewer can index into it with the same position.
			intent.putExtra("files", list);
			context.startActivity(intent);
			
		}

	});

	

		return convertView;
	}
	/**
	 * 删除文件对话框
	 * @param uriString
	 * @param position
	 */

	private void delectfile(final String uriString, final int position) {
		delectDialog = new BaseDialog.Builder(context, R.layout.delectdialog,
				true, new BaseDialog.Builder.OnShowDialogListener() {
					
					@Override
					public void onShowDialog(View view) {
						final Button cannel = (Button) view.findViewById(R.id.cancel);
						final Button sure = (Button)view.findViewById(R.id.sure);
						cannel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								delectDialog.dismiss();
								
							}
						});
						sure.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Steps run in this order: remove the file through BaseMethods,
								// drop its record from Storage, remove the entry from the
								// adapter's list, then refresh so the rows and date headers are
								// recomputed.
								delectDialog.dismiss();
								BaseMethods.deleteFile(context,uriString);
								Storage.delete_local_records_list_file(uriString);
								list.remove(position);
								notifyDataSetChanged();
							}
						});
					}
				}).create();
		delectDialog.show();
	
}
	
	/**
	 * Scans from the start and returns the first index whose date, formatted as a day, equals the
	 * argument, or -1 if none does. Since every row calls it, binding costs one scan of the list
	 * per row.
	 */
	public int getPositionForSection(String date) {
		SimpleDateFormat 	sdf=new SimpleDateFormat("yyyy-MM-dd");
		String data="";
		for (int i = 0; i <getCount(); i++) {
			data=sdf.format(list.get(i).getDate());
			Log.e("tag", "section=="+data);
			if (date.equals(data)) {
				return i;
			}
		}
		return -1;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

}
