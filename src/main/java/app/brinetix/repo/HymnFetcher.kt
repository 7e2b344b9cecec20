package app.brinetix.repo

class HymnFetcher(private val repo:HymnRepository) {
  suspend fun invokeSuspend(){
      repo.brinetixState.value = repo.hymnDao.getAll()
      // Seeds the state from the DAO, then on every value replaces hymnList rather than appending.
      repo.brinetixState.collect(){ brinetix ->
          repo.hymnList.clear()
          repo.hymnList.addAll(brinetix)
          repo.redeemedLabel.value = "Baptist Hymnal"
          repo.hymnalCode.value="MHB"
          repo.titleLive.value = "MHB"
      }
  }
}
