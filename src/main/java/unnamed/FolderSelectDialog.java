/*
 * Shows a small list of favorite folders fetched from BaMediaClient and reports the tapped one
 * through OnFavoriteSelectedListener. onCreate registers the dialog as a BackMessageListener, then
 * asks for either the favorite play lists (mode 1) or the album-set favorites (mode 2) under a
 * request tag. onBackMessage matches replies by that tag and fills the list. dismiss unregisters
 * the dialog, so it listens only while open. The cancel button is tinted from the same skin
 * setting SkinManager stores.
 */
package unnamed;

import com.garsavo.app.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.garsavo.libmedia.bean.BackMessage;
import com.garsavo.libmedia.bean.FavoriteList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderSelectDialog extends AlertDialog implements BackMessageListener
{
	ListView listView;
	private Context context;
	private int mode;

	public FolderSelectDialog(Context context, int mode, OnFavoriteSelectedListener listener)
	{
		super(context);
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		float density = dm.density;

		// Sizes the window as 150 by 300 dp converted to pixels, rounded by adding 0.5 before
		// truncating; at density 2.0 that is 300 by 600 px.
		getWindow().setLayout((int)(150 * density + 0.5f), (int)(300 * density + 0.5f));
		setCanceledOnTouchOutside(false); // 点击外部不取消

		this.listener = listener;

		this.context = context;
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_music_folder);
		listView = (ListView)this.findViewById(R.id.dialog_folder_list);
		cancelButton = (Button)this.findViewById(R.id.dialog_cancel);
		BaMediaClient.getInstance().addListener(this);
		// Any mode other than 1 or 2 sends no request, so the list stays empty.
		switch(mode)
		{
			case 1:
				BaMediaClient.getInstance().getFavoritePlayList(Dialog_get_Favorite_List);
				break;
			case 2:
				BaMediaClient.getInstance().getAlbumSetFavoriteList(Dialog_get_Favorite_List);
				break;
		}

		SharedPreferences settings = context.getSharedPreferences("skinSetting", Context.MODE_PRIVATE);
		// Skin index defaults to 0 when unset; a value outside 0 to 3 leaves the button's layout
		// color unchanged.
		int min = settings.getInt("skin_type", 0);
		if (min == 0)
		{
			//橙色
			cancelButton.setBackgroundColor(Color.rgb(244, 128, 5));
		}
		else if (min == 1)
		{
			//灰色
			cancelButton.setBackgroundColor(Color.rgb(108, 112, 131));
		}
		else if (min == 2)
		{
			//蓝色
			cancelButton.setBackgroundColor(Color.rgb(41, 48, 155));
		}
		else if (min == 3)
		{
			//黑色
			cancelButton.setBackgroundColor(Color.rgb(48, 48, 48));
		}

		cancelButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
		//点击列表内容响应
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// favorites is null until the reply arrives, so a tap before then only closes the
				// dialog; otherwise position indexes favorites directly, matching the row order
				// built in onBackMessage.
				if (favorites != null)
				{
					listener.onFavoriteSelected(favorites.get(position));
				}

				dismiss();
			}
		});
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		BaMediaClient.getInstance().removeListener(this);
	}

	/**
	 * Tag sent with each request and compared with BackMessage.type, so replies meant for other
	 * listeners are ignored.
	 */
	private static final String Dialog_get_Favorite_List = "Dialog_get_Favorite_List";
	private List<FavoriteList> favorites;

	@Override
	public void onBackMessage(BackMessage message)
	{
		if (message.type.equals(Dialog_get_Favorite_List))
		{
			// The payload is cast to a List of FavoriteList; each entry becomes one row with its
			// folderName and two fixed icons.
			favorites = (List<FavoriteList>)message.message;
			//填充listView
			int femailNums = favorites.size();
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

			for (int i = 0; i < femailNums; i++)
			{

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("ones", favorites.get(i).folderName);
				map.put("twos", R.drawable.music_dir);
				map.put("right", R.drawable.indicator_right);
				list.add(map);
			}
			// SimpleAdapter binds each map key to the view id at the same array position.
			SimpleAdapter adapter = new SimpleAdapter(getContext(),
					list,
					R.layout.item_local_list,
					new String[] { "ones", "twos", "right" },
					new int[] { R.id.item_music_local_name,
							R.id.item_music_local_sign,
							R.id.item_music_local_right });
			listView.setAdapter(adapter);
		}
	}

	private Button cancelButton;
	private OnFavoriteSelectedListener listener;

	public interface OnFavoriteSelectedListener
	{
		void onFavoriteSelected(FavoriteList folder);
	}

}
