/*
 * Base list adapter that keeps its items in mList and guards each change with the sLock monitor.
 * Changes call notifyDataSetChanged, except addToListBackWithOutNotifyData. An optional cap
 * (mCount) trims the list after each add: head adds drop items from the tail, and back adds drop
 * items from the head. Subclasses supply getView, while getItem and getCount read the same list.
 */
package com.elvelin.lib.adapter;

import android.widget.BaseAdapter;

import java.util.List;
import java.util.Stack;

public abstract class  MyAdapterBaseAbs<E> extends BaseAdapter {
	protected List<E> mList = new Stack<E>();
	/**
	 * Integer.MAX_VALUE means no cap; any other value is the largest size kept after an add.
	 */
	private int mCount = Integer.MAX_VALUE;
	protected byte[] sLock = new byte[0];

	public MyAdapterBaseAbs() {}
	
	public MyAdapterBaseAbs(List<E> pList) {
		if (pList != null) {
			// The caller's list is kept, not copied, so later changes on either side are shared.
			mList = pList;
		} else {
			mList.clear();
		}
	}
	
	public final void setMaxCount(int pMaxCount) {
		this.mCount = pMaxCount;
	}

	public final int getMaxCount() {
		return mCount;
	}
	
	public final void remove(int position) {
		synchronized(sLock)
		{
			// An out-of-range position is ignored and no redraw is requested; getItem likewise
			// returns null for one.
			if (position >= 0 && position < mList.size()) {
				this.mList.remove(position);
				notifyDataSetChanged();
			}
		}
	}

	@Override
	public int getCount() {
		synchronized(sLock)
		{
			keepListNotEmpty();
			return mList.size();
		}
	}

	@Override
	public E getItem(int position) {
		synchronized(sLock)
		{
			E e = null;
			keepListNotEmpty();
			if (position >= 0 && position < mList.size()) {
				e = mList.get(position);
			}
			return e;
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 清空所有的项目
	 */
	public final void clear()
	{
		synchronized(sLock)
		{
			keepListNotEmpty();
			this.mList.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 用新的替换老的
	 * @param pList
	 */
	public final void replaceList(List<E> pList)
	{
		synchronized(sLock)
		{
			if (null == pList)
			{
				keepListNotEmpty();
				this.mList.clear();
			}
			else
			{
				mList = pList;
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 向列表头部添加新项目
	 * @param pItemList
	 */
	public final void addToListHead(List<E> pItemList) {
		synchronized(sLock)
		{
			keepListNotEmpty();
			for(int i = pItemList.size() - 1; i >= 0; i--) {
				this.mList.add(0, pItemList.get(i));
			}
			if (mCount != Integer.MAX_VALUE) {
				// Example with mCount 3: [a,b,c] plus head item d gives [d,a,b,c], and the loop
				// runs 4-3 = 1 time and drops c. Within the cap the start value is 0 or less and
				// nothing is removed.
				for(int i = mList.size() - mCount ; i > 0; i--) {
					mList.remove(mList.size() - 1);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 向列表头部添加新项目
	 * @param pItem
	 */
	public final void addToListHead(E pItem) {
		synchronized(sLock)
		{
			keepListNotEmpty();
			this.mList.add(0, pItem);
			if (mCount != Integer.MAX_VALUE) {
				for(int i = mList.size() - mCount ; i > 0; i--) {
					mList.remove(mList.size() - 1);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 向列表尾部部添加新项目列表
	 * @param pList
	 */
	public final void addToListBack(List<E> pList) {
		synchronized(sLock)
		{
			keepListNotEmpty();
			this.mList.addAll(pList);
			if (mCount != Integer.MAX_VALUE) {
				// Here trimming removes from the front, so with mCount 3, [a,b,c] plus e becomes
				// [b,c,e].
				for(int i = mList.size() - mCount ; i > 0; i--) {
					mList.remove(0);
				}
			}
			notifyDataSetChanged();
		}
	}
	
	public final void removeListBack(int nRemoveCount){
		removeListBack(nRemoveCount, true);
	}
	
	private void removeListBack(int nRemoveCount, boolean bNotify){
		synchronized(sLock)
		{
			int nRealRemoveCount;
			keepListNotEmpty();
			// Removes the first min(size, n) entries from index 0; with size 2 and n 5 both go,
			// and n of 0 or less removes nothing.
			nRealRemoveCount = Math.min(mList.size(), nRemoveCount);
			for (int i = nRealRemoveCount; i > 0; i--){
				mList.remove(0);
			}
			if (bNotify){
				notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 向列表尾部添加新项目
	 * @param pItem
	 */
	public final void addToListBackWithOutNotifyData(E pItem) {
		synchronized(sLock)
		{
			keepListNotEmpty();
			this.mList.add(pItem);
			if (mCount != Integer.MAX_VALUE) {
				for(int i = mList.size() - mCount ; i > 0; i--) {
					mList.remove(0);
				}
			}
		}
	}
	
	public final void addToListBack(E pItem) {
		addToListBackWithOutNotifyData(pItem);
		notifyDataSetChanged();
	}
	
	/**
	 * 获得当前列表的拷贝
	 * @return
	 */
	public final List<E> getListCopy() {
		synchronized(sLock)
		{
			List<E> mListRt = new Stack<E>();
			mListRt.addAll(this.mList);
			return mListRt;
		}
	}
	
	/**
	 * 获得当前列表的引用
	 * @return
	 */
	public final List<E> getListRef() {
		synchronized(sLock)
		{
			// The lock only covers this read. The returned list is the live one, and changes made
			// through it skip both the lock and the redraw.
			return mList;
		}
	}
	
	private final void keepListNotEmpty()
	{
		// Only replaces a null mList, which a subclass can set through the protected field; it
		// adds no items.
		if (mList == null)
		{
			mList = new Stack<E>();
		}
	}
}
