/*
 * A process-wide broadcaster that passes an integer status to every added NetListener2. The
 * listener set is static, so it is shared by all callers. No method removes a listener once it is
 * added.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class NetCenter {

	private static NetCenter instance;
	private static Set<NetListener2> listeners=new HashSet<NetListener2>();
	private NetCenter(){

	}
	
	public static NetCenter getInstance(){
		// Created on the first call; each later call returns that same object.
		if(instance==null){
			instance=new NetCenter();
		}
		return instance;
	}
	
	public void notifyListeners(int status){
		System.out.println("lib core Net Center notify");
		for(NetListener2 listener:listeners){
			listener.onNotify(status);
		}
	}
	
	public void addListener(NetListener2 listener){
		listeners.add(listener);
	}

}
