package app.posts

import com.quamenex.baptisthymnals.posts.FragmentPostDetails

suspend fun ImportantTopicSubscriptionJob(details: FragmentPostDetails){

    // Each Boolean emitted by importantPostFlow is handed to ImportantTopicCollector in turn.
    details.settingsViewModel.value.importantPostFlow.collect(
        ImportantTopicCollector()
    )
}
