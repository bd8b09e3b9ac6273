/*
 * Shows the bundled wallpaper assets as a grid and lets the user open one, set it as wallpaper, or
 * share it. onCreate sizes the columns from the display and gives PhotoAdapter the tile width. A
 * tap on a tile goes back through onItemClick. A long press builds a context menu whose group id
 * names the action and whose item id holds the adapter position, and onContextItemSelected decodes
 * both. Setting a wallpaper waits for storage write permission, either now or later in
 * onRequestPermissionsResult under code 2, before setWallpaper copies the asset and offers a "set
 * as" chooser.
 */
package com.ObviVex.GirlyWallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery185147 extends AndromoActivity implements ItemClickListener
{
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears
	 * ACTION_WALLPAPER_CHANGED while this activity exists.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// Only the direct WallpaperManager path sets the flag, so changes made by other apps
			// or through the chooser show no message; clearing it stops a later broadcast from
			// repeating the toast.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Static so the static PhotoViewHolder can read them when deciding which context menu entries
	 * to offer.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once, when the class is loaded; every later check reads this cached value.
	 */
	private static boolean wallpaperEnabled = !PremiumChecker.isRestricted();
	
	private static AndromoActivity.PromptHelper promptHelper = new AndromoActivity.PromptHelper();
	/**
	 * -1 marks "not fetched yet"; onCreate fills it in only in that case.
	 */
	int sessionId = -1;
	
	private int lastIndex = -1;
	
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	
	/**
	 * Set to 2 just before asking for permission; WritePermissionListener reuses it so a
	 * re-request from the rationale dialog reaches onRequestPermissionsResult with the code it
	 * checks.
	 */
	int permissionRequestCode;
	/**
	 * Remembers the tile across the asynchronous permission prompt, so the grant callback knows
	 * which photo to set.
	 */
	private int selectedPosition;
	
	// Layout variables
	private int columnWidth = 0;
	private int columnCount = 0;
	
	PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * 1 selects a grid with columnCount columns plus spacing; 0 or any other value selects a
     * single-column list.
     */
    private int layoutType = 1;
	
    // Copies the photo at the given position to the Pictures directory, and returns its new URI.
	private Uri copyToPictures(int position, boolean wallpaper)
	{
		Uri copyUri, photoUri;
		File photoFile = null;
		String resourceName = null;
		String resourceExtension = null;
		
		// An empty entry in the photo array comes back as "", which ends the copy with null.
		String photoPath = this.photoPath(position);
		if (photoPath == "")
			return null;
		
		photoUri = Uri.parse(photoPath);
		if (photoUri == null)
			return null;

		String segment = photoUri.getLastPathSegment();
		// The extension keeps its dot, e.g. segment "rose.png" gives ".png".
		resourceExtension = segment.substring(segment.lastIndexOf("."));
		
		// Wallpaper copies are always named "wallpaper", so repeated sets yield wallpaper.png,
		// wallpaper1.png and so on via uniqueFileUrl.
		if (wallpaper)
		{
			if (segment != null && !"".equals(segment))
			{
				resourceName = "wallpaper";
				resourceExtension = segment.substring(segment.lastIndexOf("."));
			}
			else
			{
				resourceName = "wallpaper";
				resourceExtension = ".jpg";
			}
		}
		else
		{
			if (segment != null && !"".equals(segment))
				resourceName = segment;
			else
			{
				resourceName = "image";
				resourceExtension = ".jpg";
			}
		}
		
		// Ensure that we have an external directory in which to put our file
		File directory;
		// getExternalStoragePublicDirectory exists from API 8; older devices build the same
		// Pictures/Girly Wallpapers path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Girly Wallpapers");
        else 
        	directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Girly Wallpapers");
		
		// Created on first use together with any missing parent folders.
		if (!directory.exists())
			directory.mkdirs();
		
		String url = directory.getAbsolutePath();
		
		// Get a unique filename
		if (url != null)
			url = uniqueFileUrl(url, resourceName, resourceExtension);
		
		// Now convert it back to a URL so we can create a file in the right place
		if (url != null)
		{
			copyUri = Uri.parse(url);
			if (copyUri != null)
				photoFile = new File(copyUri.getPath());
		}
		else
			copyUri = null;
		
		// Copy to destination, capture a URI for it and return
		if (photoFile != null)
		{
			try
			{
				// photoPath is relative to the APK assets. openFd only works for assets stored
				// uncompressed. An IOException is logged here, not rethrown, and null is
				// returned in place of the missing or partial copy.
				copyAsset(getResources().getAssets().openFd(photoPath), photoFile);
				
				// Notify the MediaScanner that we created a photo
	        	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copyUri);
	        	// Asks the media scanner to index the new file so gallery apps and the media store
	        	// can list it.
	        	this.sendBroadcast(mediaScanIntent);
			}
			catch (IOException exception)
			{
				exception.printStackTrace();
				copyUri = null;
			}
		}
		
		return copyUri;
	}
	
	@Override
	protected final boolean hasNavigationDrawer()
	{
		return false;
	}
	
	// Generate a unique filename
    private static String uniqueFileUrl(String basePath, String resourceName, String resourceExtension)
    {
    	String fileName = resourceName + resourceExtension;
    	// Tries name+extension first, then name1, name2, and so on; with wallpaper.jpg and
    	// wallpaper1.jpg present the result is wallpaper2.jpg.
    	int i = 0;
    	
    	File file = new File(basePath, fileName);
    	while (file.exists())
    	{
    		i++;
    		fileName = resourceName + i + resourceExtension;
    		file = new File(basePath, fileName);
    	}
    	
    	return "file://" + basePath + File.separator + fileName;
    }
    
    // Method which copies an asset to an arbitrary location
	private static void copyAsset(AssetFileDescriptor inputFd, File outputFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Copies in 8 KB chunks, writing only bytesRead so the last partial chunk is not
			// padded with stale buffer bytes.
			final int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];

			in = new BufferedInputStream(inputFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));

			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1)
				out.write(buffer, 0, bytesRead);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Logged and rethrown so copyToPictures turns the failure into a null result.
			throw e;
		}
		finally
		{
			// Closing the output flushes BufferedOutputStream's remaining bytes, so the file is
			// complete only after this block runs.
			try 
			{
				if (in != null)
					in.close();
				
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Builds a path relative to the APK assets root; grid position i maps to entry i of
	 * Gallery185147_photo_files, and an empty entry yields "".
	 */
	private String photoPath(int index)
	{
		String[] photos = getResources().getStringArray(R.array.Gallery185147_photo_files);
		if (!"".equals(photos[index]))
			return "Gallery185147/gallery_893092_772962_185147/" + photos[index];
		
		return "";
	}

	private void setWallpaper(int position)
	{
		InputStream data;
		
		// wallpaperEnabled is static and set once, so a restricted build returns here for every
		// position.
		if (!wallpaperEnabled)
			return;
		
		// Gingerbread or newer, or a device WallpaperHelper supports, takes the copy-and-chooser
		// route; otherwise the asset is streamed straight into WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isSupported())
		{
			if (!wallpaperEnabled)
				return;
			
			String photoPath = this.photoPath(position);
			if (photoPath != "")
			{
				// wallpaperEnabled is known to be true at this point, so the copy is made under
				// the "wallpaper" name.
				Uri wallpaperUri = copyToPictures(position, wallpaperEnabled);
				if (wallpaperUri == null)
				{
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				String filePath = new File(wallpaperUri.getPath()).getAbsolutePath();
				
				// First query the media store to see if it is in there
				Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI, new String[] {Images.Media._ID}, Images.Media.DATA + "=? ", new String[] {filePath}, null);
				
				// A matching row gives a content URI such as .../images/media/<id>, which other
				// apps can open through the grant flags below.
				if (cursor != null && cursor.moveToFirst())
				{
					int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
					wallpaperUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				}
				else if (wallpaperUri != null)
				{
					 // If the file exists but is not yet in the media store, then insert it
					File file = new File(wallpaperUri.getPath());
					// The new row carries only the file path in DATA; insert returns its content
					// URI.
					if (file.exists())
					{
						ContentValues values = new ContentValues();
						values.put(Images.Media.DATA, filePath);

						wallpaperUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					else
						wallpaperUri = null;
				}
				
				if (cursor != null)
					cursor.close();
				
				if (wallpaperUri != null)
				{
	    			// ACTION_ATTACH_DATA is the system "set as" action; the extra mimeType and the
	    			// URI grants let the receiving app read the picture.
	    			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	    			intent.setDataAndType(wallpaperUri, "image/*");
	    			intent.putExtra("mimeType", "image/*");
	    			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

	    			Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	    			// The chooser is started as a new task, so the picked app runs outside this
	    			// activity's task.
	    			chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    			
	    			try
	    			{
	    				// With no app able to take ATTACH_DATA, the code falls back first to
	    				// WallpaperHelper and then to WallpaperManager.
	    				startActivity(chooserIntent);
	    			}
	    			catch (ActivityNotFoundException e)
	    			{
	    				// Attempt to perform the "classic" way of setting wallpaper
	    				if (WallpaperHelper.isAvailable())
	    	    		{
	    	    			WallpaperHelper.open(this);
	    	    			return;
	    	    		}
	    	    		
	    	    		try 
	    	    		{
	    	    			String assetPath = this.photoPath(position);
	    	    			if (assetPath != "")
	    	    			{
	    	    				// Raised before setStream so the wallpaper-changed broadcast it
	    	    				// triggers shows the success toast; reset if the stream fails.
	    	    				wallpaperPending = true;
	    	    				
	    	    				AssetManager am = getResources().getAssets();
	    	    				data = am.open(assetPath);
	    	    				WallpaperManager.getInstance(this).setStream(data);
	    	    				data.close();
	    	    			}
	    	    		}
	    	    		catch (IOException e1)
	    	    		{
	    	    			wallpaperPending = false;
	    	    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    	    		}
	    	    		catch (NullPointerException e2)
	    	    		{
	    	    			// Ignored; nothing more can be done here
	    	    		}
	    			}
				}
			}
		}
		else
		{
    		// Same direct path as the fallback above, used when the chooser route is not taken at
    		// all.
    		try 
    		{
    			String assetPath = this.photoPath(position);
    			if (assetPath != "")
    			{
    				wallpaperPending = true;
    				
    				AssetManager am = getResources().getAssets();
    				data = am.open(assetPath);
    				WallpaperManager.getInstance(this).setStream(data);
    				data.close();
    			}
    		}
    		catch (IOException e)
    		{
    			wallpaperPending = false;
    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    		}
		}
	}
	
	/**
	 * Called when an item in the photo grid is clicked; opens the detail view at that position.
	 */
	@Override
	public final void onItemClick(int position)
	{
		try
		{
			// The detail activity is looked up by name at runtime; if it is absent, the click is
			// silently ignored.
			Class<?> cls = Class.forName("com.ObviVex.GirlyWallpapers." + "Gallery185147_Content");
			
			Intent intent = new Intent(this, cls);
			// CLEAR_TOP reuses an existing detail instance in the task; index_position tells it
			// which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			
			DetailLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException e) { } 
	}

	@Override
	public final String[] getClassNames() 
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getTitleText() {
		return getString(R.string.Gallery185147_activity_title);
	}

	@Override
	protected final boolean shouldShowRateDialog() {
		return promptHelper.shouldShow(this, "none");
	}
	
	@Override
	protected final void setLayout() {
		setContentView(R.layout.photo_index_main);
	}
	
	@Override
	public final void loadAds() {
		super.loadAds();
		
		AdLoader.load(this,  findViewById(R.id.contentAdLayout));
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position that onCreateContextMenu stored.
        int position = item.getItemId();

        // Items from other menus, or a tile whose position was unknown, fall through to the base
        // class.
        if (position == RecyclerView.NO_POSITION) {
            // Not from us
            return super.onContextItemSelected(item);
        }

        // Group 1 sets wallpaper and group 3 shares; group 2 is consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    permissionRequestCode = 2;
                    selectedPosition = position;

                    // Permission already held sets the wallpaper at once; otherwise a rationale
                    // dialog or a direct request defers it to onRequestPermissionsResult.
                    int status = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (status != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            WritePermissionListener listener = new WritePermissionListener(this);

                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // Code 2 must match permissionRequestCode and the check in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setWallpaper(selectedPosition);
                    }
                }
                return true;

            case 2:
                return true;

            case 3:
                if (shareEnabled) {
                    final String mimeType = "image/jpeg";
                    Intent intent = null;

                    if (shareEnabled) {
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType(mimeType);

                        // Build the specific path to the asset in question
                        String assetPath = photoPath(position);
                        if (assetPath != "") {
                            // Get the Uri to the asset in question
                            Uri assetUri = Uri.parse("content://com.ObviVex.GirlyWallpapers.provider.FileAssetProvider/" + assetPath);
                            intent.putExtra(Intent.EXTRA_STREAM, assetUri);

                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Registered before the rest of setup and paired with unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		if (sessionId == -1)
			sessionId = AppSession.getSessionId(this);
		
		setUpActivity();
		
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// Make sure we never display fewer than 3 images in each row on a high res device
			int minColumnWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
			
			// Rounds up when the width is not an exact multiple: landscape 1920x1080 gives
			// 1920/360 = 5.33, so 6 columns of 320; portrait 1080/360 = 3 exactly, so 3 columns of
			// 360.
			columnCount = (display.getWidth() / minColumnWidth);
			if (columnCount < ((double)display.getWidth() / minColumnWidth))
				columnCount += 1;  // always round up to the next column
			
			// Each tile is square with this side, passed to PhotoAdapter as its thumbnail size.
			columnWidth = (display.getWidth() / columnCount);
			
			recyclerView.setHasFixedSize(true);
		
	        switch (layoutType) {
	            case 0:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            case 1:
	                layoutManager = new GridLayoutManager(this, columnCount);
	                break;
	            default:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	        }
	        recyclerView.setLayoutManager(layoutManager);
	        
	        adapter = new PhotoAdapter(this, columnWidth, this);
	
	        // Spacing is added only for the grid layout, not for the list.
	        if (layoutType == 1)
	        	recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
	        	
	        recyclerView.setAdapter(adapter);
		}
		
		AdLoader.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
        return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
		// Only code 2 belongs to the wallpaper request; all others go to the base class.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, results);
			return;
		}

		// results is empty if the request was interrupted; a denial does nothing further, and the
		// wallpaper is not set.
		if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
			setWallpaper(selectedPosition);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	/**
	 * Static, so it receives the click listener and tile size explicitly rather than reaching into
	 * the activity.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

	    private final LayoutInflater inflater;
	    Resources resources;
	    String[] pictureFiles;
	    private ImageCache imageCache = null; 
	    private ItemClickListener listener;
	    private int thumbSize;
	    
	    /**
	     * Thumbnails come from Gallery185147_photo_index_files, a separate array from the
	     * full-size photo_files used for wallpaper and sharing.
	     */
	    int photoIndexRes = R.array.Gallery185147_photo_index_files;
	
	    public PhotoAdapter(Context context, int thumbSize, ItemClickListener listener) {
	        this.inflater = LayoutInflater.from(context);
	        imageCache = ImageCache.getInstance(context);
	        this.resources = context.getResources();
	        this.pictureFiles = resources.getStringArray(photoIndexRes);
	        this.thumbSize = thumbSize;
	        this.listener = listener;
	    }
	
	    @Override
	    public final int getItemCount() {
	        return pictureFiles.length;
	    }
	
	    @Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	        PhotoViewHolder photoHolder = (PhotoViewHolder)holder;
	        if (photoHolder != null && photoHolder.thumbnail != null) {
	            String assetLocation = "Gallery185147/gallery_893092_772962_185147/" + pictureFiles[position];
	        	ThumbnailTask imageTask = new ThumbnailTask(photoHolder.thumbnail, assetLocation);
	            // The tag records which asset this recycled view expects; on a cache hit the
	            // drawable is set at once and the tag cleared.
	            photoHolder.thumbnail.setTag(assetLocation);
	            
	            // A null result means no cached drawable yet; imageTask was handed to the cache
	            // for that case.
	            BitmapDrawable bitmap = imageCache.loadDrawable(assetLocation, imageTask);
	            if (bitmap != null) {
			        photoHolder.thumbnail.setImageDrawable(bitmap);
			        photoHolder.thumbnail.setTag(null);
		        }
	        }
	    }
	
	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view, this.thumbSize, listener);
	    }

	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
	
	        ImageView thumbnail = null;
	        private ItemClickListener listener;
	
	        public PhotoViewHolder(View itemView, int tileDimension, ItemClickListener listener) {
	            super(itemView);
	            this.listener = listener;
	
	            itemView.setOnClickListener(this);
	            // The context menu is registered only when at least one action is enabled, so a
	            // long press otherwise opens nothing.
	            if (wallpaperEnabled || shareEnabled)
	            	itemView.setOnCreateContextMenuListener(this);
	            
	            thumbnail = itemView.findViewById(R.id.thumbnail);
	            if (thumbnail != null) {
	                // Forces a square tile of tileDimension, which is the column width computed in
	                // onCreate.
	                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(tileDimension, tileDimension));
	            }
	        }
	
			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// Read at click time because recycled holders change position.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				
				// Group id encodes the action and item id the position; onContextItemSelected
				// decodes both.
				if (wallpaperEnabled)
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				
				if (shareEnabled)
					menu.add(3, position, 0, R.string.photo_context_menu_share);
			}
	    }
	}
}
