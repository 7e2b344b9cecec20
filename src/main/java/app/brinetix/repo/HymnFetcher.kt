/*
 * Loads every hymn from the DAO into brinetixState, then on each emission mirrors that list into
 * hymnList and publishes fixed label, hymnal code and title values.
 */
package app.brinetix.repo

import kotlinx.coroutines.CoroutineScope

class HymnFetcher(private val repo:HymnRepository) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

  suspend fun invokeSuspend(){
      repo.brinetixState.value = repo.hymnDao.getAll()
      repo.brinetixState.collect(){ brinetix ->
          repo.hymnList.clear()
          repo.hymnList.addAll(brinetix)
          repo.redeemedLabel.postValue("Baptist Hymnal")
          repo.hymnalCode.value="MHB"
          repo.titleLive.postValue("MHB")
      }
  }
}
