/*
 * Reducer that stores the cluster carried by a cluster-click intent as the selected cluster in
 * state.
 */
package com.pritabex.dashcamconnected.presentation.mydrive

class ClusterSelectReducer(
    private val cluster: MyDriveViewModel.Intent.OnClickCluster
) : (MyDriveViewModel.State) -> MyDriveViewModel.State {
    override fun invoke(state: MyDriveViewModel.State): MyDriveViewModel.State =
        state.copy(selectedCluster = cluster.cluster)
}
