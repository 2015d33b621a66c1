/*
 * Defines a two-call Binder interface, hasDownloadingUrl and downloadingCount, that works within
 * one process or across processes. Stub is the base class a service extends, and Proxy is the
 * client-side wrapper. Proxy writes the interface token and a transaction code into a parcel.
 * Stub.onTransact checks that token, calls the real method and writes the result back, and Proxy
 * reads it from the reply.
 */
package com.dornemex.re.housekeeper.service.connection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CheckRoomProjectInsertDbServiceInterface extends IInterface
{
	public boolean hasDownloadingUrl() throws RemoteException;
	public int downloadingCount() throws RemoteException;
	
	public static abstract class Stub extends Binder implements CheckRoomProjectInsertDbServiceInterface
	{
		private static final String DESCRIPTOR = "com.dornemex.re.housekeeper.service.connection.CheckRoomProjectInsertDbServiceInterface";
		
		static final int TRANSACTION_hasDownloadingUrl = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_downloadingCount = IBinder.FIRST_CALL_TRANSACTION + 1;
		
		public Stub()
		{
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * A null binder gives null. queryLocalInterface finds an object only when a Stub was
		 * attached in this process, so same-process callers get it directly and skip parceling.
		 */
		public static CheckRoomProjectInsertDbServiceInterface asInterface(IBinder obj)
		{
			if((obj==null))
			{
				return null;
			}
			IInterface iin=obj.queryLocalInterface(DESCRIPTOR);
			if(((iin!=null)&&(iin instanceof CheckRoomProjectInsertDbServiceInterface)))
			{
				return (CheckRoomProjectInsertDbServiceInterface)iin;
			}

			return new CheckRoomProjectInsertDbServiceInterface.Stub.Proxy(obj);
		}
		
		public IBinder asBinder()
		{
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			switch(code)
			{
				// INTERFACE_TRANSACTION lets a client ask which descriptor this binder serves.
				case INTERFACE_TRANSACTION:
				{
					reply.writeString(DESCRIPTOR);
					
					return true;
				}
				
				case TRANSACTION_hasDownloadingUrl:
				{
					// enforceInterface rejects a parcel whose leading token differs from
					// DESCRIPTOR, so it must match the writeInterfaceToken call in Proxy.
					data.enforceInterface(DESCRIPTOR);
					boolean result=this.hasDownloadingUrl();
					reply.writeNoException();
					// The boolean is sent as an int, 1 for true and 0 for false, and Proxy reads
					// any nonzero value as true.
					reply.writeInt((result?1:0));
					return true;
				}
				
				case TRANSACTION_downloadingCount:
				{
					data.enforceInterface(DESCRIPTOR);
					int result=this.downloadingCount();
					reply.writeNoException();
					reply.writeInt(result);
					return true;
				}
				
				default:
					return super.onTransact(code, data, reply, flags);
			}
		}
		
		private static class Proxy implements CheckRoomProjectInsertDbServiceInterface
		{
			private IBinder mRemote;
			
			Proxy(IBinder remote)
			{
				mRemote = remote;
			}
			
			public IBinder asBinder()
			{
				return mRemote;
			}
			
			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			@Override
			public boolean hasDownloadingUrl() throws RemoteException
			{
				Parcel data=Parcel.obtain();
				Parcel reply=Parcel.obtain();
				boolean result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_hasDownloadingUrl, data, reply, 0);
					// readException rethrows an exception the remote side wrote ahead of the
					// result, so readInt runs only on success.
					reply.readException();
					result=(0!=reply.readInt());
				}
				finally
				{
					// Both pooled parcels are returned in finally, so they are released even when
					// transact or readException throws.
					reply.recycle();
					data.recycle();
				}
				return result;
			}

			@Override
			public int downloadingCount() throws RemoteException
			{
				Parcel data=Parcel.obtain();
				Parcel reply=Parcel.obtain();
				int result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_downloadingCount, data, reply, 0);
					reply.readException();
					result=reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return result;
			}
		}
	}
}
