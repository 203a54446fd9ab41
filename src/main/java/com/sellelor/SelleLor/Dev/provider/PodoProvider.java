/*
 * Exposes the episode and position tables through a ContentProvider whose query, insert, update,
 * delete and bulkInsert all pass straight to BaseContentProvider. Each URI is matched against four
 * patterns: getQueryInfo turns the match into a table, id column and selection for the inherited
 * operations, and getType maps the same matches to MIME types. The database comes from the
 * DatabaseHelper singleton.
 */
package com.sellelor.SelleLor.Dev.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.database.DatabaseHelper;

import com.sellelor.SelleLor.Dev.provider.base.BaseContentProvider;

public class PodoProvider extends BaseContentProvider {

	/**
	 * Filled once in the static block; a URI matching none of the four patterns yields NO_MATCH,
	 * which getQueryInfo rejects and getType answers with null.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI("com.sellelor.SelleLor.Dev.provider", "episode", 0); // all episode data
		uriMatcher.addURI("com.sellelor.SelleLor.Dev.provider", "episode/#", 1); // episode data by id
		uriMatcher.addURI("com.sellelor.SelleLor.Dev.provider", "position", 2); // all position data
		uriMatcher.addURI("com.sellelor.SelleLor.Dev.provider", "position/#", 3); // position data by row id
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		return super.bulkInsert(uri, values);

	}

	@Override
	protected SQLiteOpenHelper getOpenHelper() {
		return DatabaseHelper.getInstance(getContext());
	}

	@Override
	protected QueryInfo getQueryInfo(Uri uri, String selection, String[] selectionArgs) {
		QueryInfo queryInfo = new BaseContentProvider.QueryInfo();
		final int uriType = uriMatcher.match(uri);
		// Each collection code and its single-row code share a table, so the pairs fall through to
		// one case.
		switch (uriType) {
			case 0:
			case 1:
				queryInfo.table = "episode";
				queryInfo.idColumn = "_id";
				queryInfo.tablesWithJoins = "episode";
				queryInfo.qualifiedIdColumn = "episode._id";
				break;
			case 2:
			case 3:
				queryInfo.table = "position";
				queryInfo.idColumn = "_id";
				queryInfo.tablesWithJoins = "position";
				queryInfo.qualifiedIdColumn = "position._id";
				break;
			default:
				throw new IllegalArgumentException("The uri '" + uri
						+ "' is not supported by this ContentProvider");
		}
		String rowId = null;
		// Only codes 1 and 3 carry an id, taken from the last path segment, which the # pattern
		// limits to digits: position/42 gives rowId "42".
		switch (uriType) {
			case 1:
			case 3:
				rowId = uri.getLastPathSegment();
				break;
		}
		// The caller's selection is wrapped in parentheses so an OR inside it stays bound by the
		// id filter: episode/7 with "a=1 or b=2" becomes episode._id=7 and (a=1 or b=2).
		if (rowId != null) {
			if (selection != null) {
				queryInfo.selection = queryInfo.table + "." + queryInfo.idColumn + "=" + rowId + " and (" + selection + ")";
			} else {
				queryInfo.selection = queryInfo.table + "." + queryInfo.idColumn + "=" + rowId;
			}
		} else {
			queryInfo.selection = selection;
		}
		return queryInfo;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return super.delete(uri, selection, selectionArgs);
	}

	@Override
	protected boolean isTransactional() {
		return false;
	}

	@Override
	public String getType(@NonNull Uri uri) {
		// Collection URIs get dir types and single-row URIs get item types.
		switch (uriMatcher.match(uri)) {
			case 0:
				return "vnd.android.cursor.dir/episode";
			case 1:
				return "vnd.android.cursor.item/episode";
			case 2:
				return "vnd.android.cursor.dir/position";
			case 3:
				return "vnd.android.cursor.item/position";
			default:
				return null;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return super.insert(uri, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
	                    String[] selectionArgs, String sortOrder) {
		return super.query(uri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
	                  String[] selectionArgs) {
		return super.update(uri, values, selection, selectionArgs);
	}
}
