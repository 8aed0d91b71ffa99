/*
 * Exposes two native calls: one fills a caller-supplied status object, the other applies a memory
 * manager configuration.
 */
package Model;

import Util.CMvMemoryManagerConfig;
import Util.CMvMemoryStatus;

public class CMvMemoryManagerModel
{
	/*Get memory status*/
	public native static void			GetMemoryStatus				(CMvMemoryStatus out_Status);
	/*Configure memory manager*/
	public native static void			ConfigureMemoryManager		(CMvMemoryManagerConfig in_Config);
}
